package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.ComicsApiClient;
import com.melvezo.comicsracing.infrastructure.requests.FinishGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.GetGameStatusRequest;
import com.melvezo.comicsracing.infrastructure.requests.LeaveGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.MoveRequest;
import com.melvezo.comicsracing.infrastructure.requests.StartRequest;
import com.melvezo.comicsracing.infrastructure.responses.GetGameStatusResponse;
import com.melvezo.comicsracing.math.Vector2D;

import java.util.LinkedList;
import java.util.Queue;

/**
 * sends race-related server requests and applies the server response
 */
public class RaceSession
{
	private RaceView race;
	private ComicsApiClient api;
	
	public boolean active;
	
	public boolean hasError;
	public String errorMessage;
	
	boolean requestPending;
	
	/**
	 * Holds status responses carrying another player's move; the render loop consumes them
	 * through hasResponses and applyNextResponse.
	 */
	private Queue pendingResponses;
	
	/**
	 * This is not set in the constructor; refreshApp must run before any request method or
	 * applyStatus, or they dereference null.
	 */
	AppServices app; 
	
	public RaceSession(RaceView race)
	{
		this.race = race;
		this.api = AppServices.getInstance().profile;

		hasError = false;		
		errorMessage = ""; 

		pendingResponses = new LinkedList();
	}
	
	// store the server status, queue it when the turn moved on to another player and update the online state of the racers
	void applyStatus(GetGameStatusResponse response)
	{
		// A null response records a null error message.
		if((response == null) || (!response.Success))
		{
			setError(response != null ? response.ErrorMessage : null);
			return;
		}
		
		app.tracker.updateTime = response.UpdateTime;
		
		// The server sends the current player as a player id; this loop rewrites it to that
		// player's index in PlayersState.
		for(int i = 0; i < response.PlayersState.length; ++i)
		{
			if(response.PlayersState[i].PlayerID == response.CurrentPlayer)
			{
				response.CurrentPlayer = i;
				break;
			}
		}
		
		// A negative value after the lookup is mapped to the last racer.
		if(response.CurrentPlayer < 0)
		{
			response.CurrentPlayer = (race.racers.size() - 1);
		}
		
		// Only another player's move is queued (the local player's own moves come back too), and
		// only when the index is out of range or that racer is online; out-of-range indices are
		// rejected later in applyNextResponse.
		if(response.CurrentPlayer != app.tracker.localIndex && (response.CurrentPlayer < 0 || response.CurrentPlayer >= race.racers.size() || !((Racer) race.racers.elementAt(response.CurrentPlayer)).faded))
		{
			pendingResponses.add(response);
		}
		
		// A PlayersState longer than racers is recorded as an error with no message; the extra
		// entries are not applied.
		for(int i = 0; i < response.PlayersState.length; ++i)
		{
			if(i >= race.racers.size())
			{
				setError(null);
				break;
			}
			((Racer) race.racers.elementAt(i)).faded = !response.PlayersState[i].IsOnline;
		}
	}
	
	void setError(String s)
	{
		hasError = true;
		errorMessage = s;
	}
	
	public void refreshApp()
	{
		this.app = AppServices.getInstance();
	}
	
	public void finishGame(int gameResult)
	{
		FinishGameRequest request = new FinishGameRequest(app.tracker.gameId, gameResult);
		api.finishGameAsync(request, new FinishGameHandler(this));
	}
	
	public void sendMove(Vector2D offset)
	{
		MoveRequest request = new MoveRequest(app.tracker.gameId, offset);
		api.moveAsync(request, new MoveHandler(this));
	}
	
	public void reset()
	{
		active = false;
		requestPending = false;
		hasError = false;
		errorMessage = "";
		
		pendingResponses.clear();
	}

	public void leaveGame()
	{
		LeaveGameRequest request = new LeaveGameRequest(app.tracker.gameId);
		api.leaveGameAsync(request, new LeaveGameHandler(this));
	}

	public void startGame()
	{
		StartRequest request = new StartRequest(app.tracker.gameId);
		api.startAsync(request, new StartHandler(this));
	}
	
	// send a new request to the server if the session is active and there is no pending request
	public void requestStatus()
	{
		// At most one status request is in flight; requestPending is cleared by reset, and apart
		// from that only by the response handler.
		if(!active || requestPending)
			return;
		
		requestPending = true;		
		GetGameStatusRequest request = new GetGameStatusRequest(app.tracker.gameId, app.tracker.updateTime);
		api.getGameStatusAsync(request, new GameStatusHandler(this));
	}
	
	// send a new request only while not all racers have arrived
	public void pollIfNotReady()
	{
		if(!race.allRacersArrived())
		{
			requestStatus();
		}
	}
	
	public boolean hasResponses()
	{
		return pendingResponses.size() > 0;
	}

	public GetGameStatusResponse pollResponse()
	{
		return (GetGameStatusResponse) pendingResponses.poll();
	}

	/**
	 * The caller must check hasResponses first, because poll returns null on an empty queue and
	 * the next line would then fail.
	 */
	public void applyNextResponse()
	{
		GetGameStatusResponse response = pollResponse();
		// A mismatch between the server player count and the local racer count is recorded as an
		// error with no message, and the move is not applied.
		if(response.PlayersState.length != race.racers.size())
		{
			setError(null);
		}
		else if(response.CurrentPlayer < 0 || response.CurrentPlayer >= race.racers.size())
		{
			setError(null);
		}
		else
		{
			Racer racer = ((Racer) race.racers.elementAt(response.CurrentPlayer));
			racer.offset.x = response.SelectedMovement.x;
			racer.offset.y = response.SelectedMovement.y;			
		}
	}
}
