/*
 * Sends the game's server calls as JSON POSTs and returns typed responses, either on the caller's
 * thread or through an executor with a callback. Each synchronous method stamps the stored auth
 * token onto the request and passes an endpoint name and a response class to sendRequest.
 * sendRequest numbers the request, takes a pooled RestTemplate holder or builds one, posts to the
 * configured server URL, and turns exceptions into error responses. Each Async method wraps the
 * request in a matching call object and submits a RequestTask, which invokes the synchronous
 * method on a worker thread and hands the result to the callback. setListener must run before the
 * first request, because building a template and building the URL both read the listener.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.CloseSessionRequest;
import com.melvezo.comicsracing.infrastructure.requests.CreateGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.FindGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.FinishGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.GetFriendStatusRequest;
import com.melvezo.comicsracing.infrastructure.requests.GetGameStatusRequest;
import com.melvezo.comicsracing.infrastructure.requests.GetLobbyInfoRequest;
import com.melvezo.comicsracing.infrastructure.requests.JoinGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.LeaveGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.LeaveLobbyRequest;
import com.melvezo.comicsracing.infrastructure.requests.MoveRequest;
import com.melvezo.comicsracing.infrastructure.requests.RegisterUserRequest;
import com.melvezo.comicsracing.infrastructure.requests.SetPlayerInfoRequest;
import com.melvezo.comicsracing.infrastructure.requests.StartRequest;
import com.melvezo.comicsracing.infrastructure.requests.BaseRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.CloseSessionResponse;
import com.melvezo.comicsracing.infrastructure.responses.CreateGameResponse;
import com.melvezo.comicsracing.infrastructure.responses.FindGameResponse;
import com.melvezo.comicsracing.infrastructure.responses.FinishGameResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetFriendStatusResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetGameStatusResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetLobbyInfoResponse;
import com.melvezo.comicsracing.infrastructure.responses.JoinGameResponse;
import com.melvezo.comicsracing.infrastructure.responses.LeaveGameResponse;
import com.melvezo.comicsracing.infrastructure.responses.LeaveLobbyResponse;
import com.melvezo.comicsracing.infrastructure.responses.MoveResponse;
import com.melvezo.comicsracing.infrastructure.responses.RegisterUserResponse;
import com.melvezo.comicsracing.infrastructure.responses.SetPlayerInfoResponse;
import com.melvezo.comicsracing.infrastructure.responses.StartResponse;

import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ComicsApiClient {

	private static final int SUCCESS_CODE = 0;
	private static final String ERROR_CANCELED = "error_canceled";
	private LoggingInterceptor loggingInterceptor;
	private static final String ERROR_SERVER_ERROR = "error_server_error";
	private AppServices listener;
	/**
	 * A cached pool creates a new thread for a task whenever none is idle, so concurrent async
	 * calls do not queue behind one another.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Holds RestClientHolder objects ready for reuse. sendRequest takes one per call and puts it
	 * back only after an exchange returns without throwing.
	 */
	private ConcurrentLinkedQueue idleConnections = new ConcurrentLinkedQueue();
	/**
	 * Copied into the AuthToken of every outgoing request except registerUser at the moment the
	 * request is sent. An async call therefore uses the token that is current when the worker
	 * thread runs, not the one current when it was submitted.
	 */
	private String authToken;

	/**
	 * Builds a failed response of the given class by reflection, which needs an accessible
	 * no-argument constructor. If instantiation throws, the exception is dropped and null is
	 * returned, so callers and callbacks can receive null from this path.
	 */
	BaseResponse createErrorResponse(String errorString,
			int errorCode,
			Class responseClass) {
		BaseResponse result = null;
		try {
			result = (BaseResponse) responseClass.newInstance();
			result.Success = false;
			result.ErrorMessage = errorString;
			result.ErrorCode = errorCode;
		} catch (Exception e) {			
			
		}
		return result;

	}

	/**
	 * Performs one blocking POST. It returns the parsed body; null for a non-200 status that did
	 * not throw; or an error response with code 9 for any exception, including one raised because
	 * no listener is set.
	 */
	private BaseResponse sendRequest(String methodName,
			BaseRequest request, Class responseClass) {
		
		
		// The counter starts at 0, so the first request sent gets ID 1, the second gets 2, and so
		// on.
		this.requestCounter++;
		BaseResponse response = null;
		try {
			RestClientHolder clientHolder = null;
			// Reuses an idle holder when one exists; otherwise it builds a new one, so new holders
			// are created only while every pooled one is in use.
			if (idleConnections.size() > 0) {
				clientHolder = (RestClientHolder) idleConnections.poll();
			} else {
				clientHolder = createRestTemplate();
			}
			clientHolder.baseUrl = methodName;
			clientHolder.initialized = true;

			
	        request.ID = this.requestCounter;
			

			// These headers declare a JSON body, and accepting gzip lets the server compress its
			// reply.
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(new MediaType("application", "json"));
			headers.setAcceptEncoding(ContentCodingType.GZIP);

			HttpEntity entity = null;
			entity = new HttpEntity(request, headers);
			
            // Posts to serverUrl/methodName and reads the body as responseClass. With
            // RestTemplate's default error handler, a 4xx or 5xx status throws here and ends in
            // the code 9 error below.
            ResponseEntity  responseEntity = clientHolder.restTemplate.exchange(buildUrl(methodName), HttpMethod.POST, entity, responseClass);
			
			// The holder goes back to the pool only after the exchange has returned; if the
			// exchange threw, this step is skipped and the holder is dropped.
			clientHolder.initialized = false;
			idleConnections.add(clientHolder);
			if (responseEntity.getStatusCode() == HttpStatus.OK) {
				response = (BaseResponse) responseEntity.getBody();
			} else {
				response = null;
			}

		} catch (Exception e) {
			response = createErrorResponse(ERROR_SERVER_ERROR, 9, responseClass);
		}

		return response;
	}

	/**
	 * Builds a holder whose RestTemplate is backed by Apache HttpComponents with a 30 second read
	 * timeout, and appends Gson to its converter list. The logging interceptor is attached only if
	 * the tracker reports debug enabled when the holder is built, so a pooled holder keeps the
	 * choice made at that time.
	 */
	private RestClientHolder createRestTemplate() {
		RestClientHolder result = new RestClientHolder(this);

		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
		// A bounded read timeout, so a stalled server fails the request instead of blocking the
		// calling thread.
		factory.setReadTimeout(30000);

		result.baseUrl = null;
		result.initialized = false;
		result.restTemplate = new RestTemplate(factory);
		result.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

		
		if (this.listener.tracker.isDebugEnabled()) {
			Vector interceptors = new Vector();
			interceptors.add(loggingInterceptor);
			result.restTemplate.setInterceptors(interceptors);
		}
		return result;
	}

	/**
	 * Wraps the supplier in a RequestTask and hands it to the executor. If the returned Future is
	 * cancelled with interruption while the task runs, and the interrupt is still set when the
	 * call returns, RequestTask reports error_canceled instead of the real response.
	 */
	private Future submitAsync(ResponseSupplier supplier, ResponseCallback callback, Class responseClass) {
		RequestTask task = new RequestTask(this, supplier, responseClass, callback);
		Future result = executor.submit(task);
		return result;
	}

	/**
	 * Joins the configured server URL and the endpoint name with a slash: a server URL S and the
	 * method Move give S/Move.
	 */
	private String buildUrl(String absoluteUrl) {
		return new StringBuilder(String.valueOf(this.listener.config.getServerUrl())).append("/").append(absoluteUrl).toString();
	}
	
	/**
	 * Adds the stored token and sends the request to the CloseSession endpoint. The typed methods
	 * below follow the same pattern and differ only in endpoint name and response class.
	 */
	public CloseSessionResponse closeSession(CloseSessionRequest request) {
		request.AuthToken = this.authToken;
		CloseSessionResponse response = (CloseSessionResponse)sendRequest("CloseSession", request, CloseSessionResponse.class);
		return response;
	}

	public CreateGameResponse createGame(CreateGameRequest request) {
		request.AuthToken = this.authToken;
		CreateGameResponse response = (CreateGameResponse)sendRequest("CreateGame", request, CreateGameResponse.class);
		return response;
	}

	public FindGameResponse findGame(FindGameRequest request) {
		request.AuthToken = this.authToken;
		FindGameResponse response = (FindGameResponse)sendRequest("FindGame", request, FindGameResponse.class);
		return response;
	}

	/**
	 * This call targets the endpoint named Finish, not FinishGame.
	 */
	public FinishGameResponse finishGame(FinishGameRequest request) {
		request.AuthToken = this.authToken;
		FinishGameResponse response = (FinishGameResponse)sendRequest("Finish", request, FinishGameResponse.class);
		return response;
	}

	public GetFriendStatusResponse getFriendStatus(GetFriendStatusRequest request) {
		request.AuthToken = this.authToken;
		GetFriendStatusResponse response = (GetFriendStatusResponse)sendRequest("GetFriendStatus", request, GetFriendStatusResponse.class);
		return response;
	}

	public GetGameStatusResponse getGameStatus(GetGameStatusRequest request) {
		request.AuthToken = this.authToken;
		GetGameStatusResponse response = (GetGameStatusResponse)sendRequest("GetGameStatus", request, GetGameStatusResponse.class);
		return response;
	}

	public GetLobbyInfoResponse getLobbyInfo(GetLobbyInfoRequest request) {
		request.AuthToken = this.authToken;
		GetLobbyInfoResponse response = (GetLobbyInfoResponse)sendRequest("GetLobbyInfo", request, GetLobbyInfoResponse.class);
		return response;
	}

	public JoinGameResponse joinGame(JoinGameRequest request) {
		request.AuthToken = this.authToken;
		JoinGameResponse response = (JoinGameResponse)sendRequest("JoinGame", request, JoinGameResponse.class);
		return response;
	}

	public LeaveGameResponse leaveGame(LeaveGameRequest request) {
		request.AuthToken = this.authToken;
		LeaveGameResponse response = (LeaveGameResponse)sendRequest("LeaveGame", request, LeaveGameResponse.class);
		return response;
	}

	public LeaveLobbyResponse leaveLobby(LeaveLobbyRequest request) {
		request.AuthToken = this.authToken;
		LeaveLobbyResponse response = (LeaveLobbyResponse)sendRequest("LeaveLobby", request, LeaveLobbyResponse.class);
		return response;
	}

	public MoveResponse move(MoveRequest request) {
		request.AuthToken = this.authToken;
		MoveResponse response = (MoveResponse)sendRequest("Move", request, MoveResponse.class);
		return response;
	}

	/**
	 * The only call sent without setting the stored auth token, so it can run before setAuthToken
	 * has been called.
	 */
	public RegisterUserResponse registerUser(RegisterUserRequest request) {
		RegisterUserResponse response = (RegisterUserResponse)sendRequest("RegisterUser", request, RegisterUserResponse.class);
		return response;
	}

	public SetPlayerInfoResponse setPlayerInfo(SetPlayerInfoRequest request) {
		request.AuthToken = this.authToken;
		SetPlayerInfoResponse response = (SetPlayerInfoResponse)sendRequest("SetPlayerInfo", request, SetPlayerInfoResponse.class);
		return response;
	}

	public StartResponse start(StartRequest request) {
		request.AuthToken = this.authToken;
		StartResponse response = (StartResponse)sendRequest("Start", request, StartResponse.class);
		return response;
	}

	private int requestCounter = 0;   
	

	/**
	 * Queues closeSession on the executor and returns at once. The callback runs on the worker
	 * thread, not the caller's, and receives the response, null, or an error response; every Async
	 * method below behaves the same way.
	 */
	public Future closeSessionAsync(CloseSessionRequest request, ResponseCallback callback) {
		CloseSessionCall call = new CloseSessionCall(this, request);
		return submitAsync(call, callback, CloseSessionResponse.class);
	}

	public Future createGameAsync(CreateGameRequest request, ResponseCallback callback) {
		CreateGameCall call = new CreateGameCall(this, request);
		return submitAsync(call, callback, CreateGameResponse.class);
	}

	public Future findGameAsync(FindGameRequest request, ResponseCallback callback) {
		FindGameCall call = new FindGameCall(this, request);
		return submitAsync(call, callback, FindGameResponse.class);
	}

	public Future finishGameAsync(FinishGameRequest request, ResponseCallback callback) {
		FinishGameCall call = new FinishGameCall(this, request);
		return submitAsync(call, callback, FinishGameResponse.class);
	}

	public Future getFriendStatusAsync(GetFriendStatusRequest request, ResponseCallback callback) {
		GetFriendStatusCall call = new GetFriendStatusCall(this, request);
		return submitAsync(call, callback, GetFriendStatusResponse.class);
	}

	public Future getGameStatusAsync(GetGameStatusRequest request, ResponseCallback callback) {
		GetGameStatusCall call = new GetGameStatusCall(this, request);
		return submitAsync(call, callback, GetGameStatusResponse.class);
	}

	public Future getLobbyInfoAsync(GetLobbyInfoRequest request, ResponseCallback callback) {
		GetLobbyInfoCall call = new GetLobbyInfoCall(this, request);
		return submitAsync(call, callback, GetLobbyInfoResponse.class);
	}

	public Future joinGameAsync(JoinGameRequest request, ResponseCallback callback) {
		JoinGameCall call = new JoinGameCall(this, request);
		return submitAsync(call, callback, JoinGameResponse.class);
	}

	public Future leaveGameAsync(LeaveGameRequest request, ResponseCallback callback) {
		LeaveGameCall call = new LeaveGameCall(this, request);
		return submitAsync(call, callback, LeaveGameResponse.class);
	}

	public Future leaveLobbyAsync(LeaveLobbyRequest request, ResponseCallback callback) {
		LeaveLobbyCall call = new LeaveLobbyCall(this, request);
		return submitAsync(call, callback, LeaveLobbyResponse.class);
	}

	public Future moveAsync(MoveRequest request, ResponseCallback callback) {
		MoveCall call = new MoveCall(this, request);
		return submitAsync(call, callback, MoveResponse.class);
	}

	public Future registerUserAsync(RegisterUserRequest request, ResponseCallback callback) {
		RegisterUserCall call = new RegisterUserCall(this, request);
		return submitAsync(call, callback, RegisterUserResponse.class);
	}

	public Future setPlayerInfoAsync(SetPlayerInfoRequest request, ResponseCallback callback) {
		SetPlayerInfoCall call = new SetPlayerInfoCall(this, request);
		return submitAsync(call, callback, SetPlayerInfoResponse.class);
	}

	public Future startAsync(StartRequest request, ResponseCallback callback) {
		StartCall call = new StartCall(this, request);
		return submitAsync(call, callback, StartResponse.class);
	}

	/**
	 * One logging interceptor is created here and shared by every template this client builds, so
	 * setLoggingEnabled switches logging for all of them at once.
	 */
	public ComicsApiClient() {
		this.loggingInterceptor = new LoggingInterceptor(this);		
	}

	/**
	 * Must be called before any request, because createRestTemplate reads listener.tracker and
	 * buildUrl reads listener.config.
	 */
	public void setListener(AppServices listener) {
		this.listener = listener;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setLoggingEnabled(boolean value) {
		this.loggingInterceptor.loggingEnabled = value;
	}

}
