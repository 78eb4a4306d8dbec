package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Beta;
import com.scoreloop.client.android.core.Experimental;
import com.scoreloop.client.android.core.PublicApi;
import com.scoreloop.client.android.core.config.FeedbackKind;
import com.scoreloop.client.android.core.config.ReceiverSpec;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.SocialProvider;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.util.List;

/**
 * A <code>MessageSender</code> is used to send a message to one or more
 * receivers.
 */
public class MessageSender extends RequestController {
  
  /**
   * Only this target implements PriceInfo, so it is the only one of the four that setTarget
   * accepts.
   */
  @Beta
  public static final Object invitationTarget = new InvitationTarget();
  /**
   * The email, system and user targets are receiver types for addReceivers, not message targets.
   */
  @Experimental
  public static final Object emailTarget = new EmailTarget();
  @PublicApi
  public static final Object systemTarget = new SystemTarget();
  @PublicApi
  public static final Object userTarget = new UserTarget();
  
  /**
   * The type constants are FeedbackKind ordinals, so reordering that enum changes these public
   * values and what setType and getType map to.
   */
  @PublicApi
  public static final int abuseReportType    = FeedbackKind.ABUSE_REPORT.ordinal();
  @PublicApi
  public static final int recommendationType = FeedbackKind.RECOMMENDATION.ordinal();
  @PublicApi
  public static final int targetInferredType = FeedbackKind.TARGET_INFERRED.ordinal();
    
  private final com.scoreloop.client.android.core.config.Message message;

  /**
   * Constructor taking a {@link CompletionListener}.
   * 
   * @param onCompletionListener
   *          completion listener, may be <code>null</code>
   */
  @Beta
  public MessageSender(CompletionListener onCompletionListener) {
    // A null session is passed on to the superclass unchanged.
    this(null, onCompletionListener);
  }
  
  /**
   * Constructor taking a particular {@link Session} and a
   * {@link CompletionListener}.
   * 
   * @param session
   *          session, may be <code>null</code>
   * @param onCompletionListener
   *          completion listener, may be <code>null</code>
   */
  @Beta
  public MessageSender(Session session, CompletionListener onCompletionListener) {
    super(session, onCompletionListener);
    
    // Each sender owns one message; setters and addReceivers all build it up until submit.
    message = new com.scoreloop.client.android.core.config.Message();
  }
  
  /**
   * Sets the client type of the message and determines the resources available
   * for the message.
   * 
   * @param typeIndex
   *          message type
   * @throws ArrayIndexOutOfBoundsException
   *           if <code>typeIndex</code> is illegal
   */
  @PublicApi
  public void setType(int typeIndex) {
    // we throw an ArrayIndexOutOfBounds exception in case of wrong type
    message.setType(com.scoreloop.client.android.core.config.FeedbackKind.values()[typeIndex]);
  }  
  
  /**
   * Sets the target to send the message to.
   * 
   * @param target
   *          message target, may be <code>invitationTarget</code>; must not
   *          be <code>null</code>
   * @throws IllegalArgumentException
   *           if <code>target</code> is <code>null</code> or invalid
   */
  @Beta
  public void setTarget(Object target) {
    // Only PriceInfo objects pass, and null fails the instanceof check as well.
    if ((target == null) || !(target instanceof com.scoreloop.client.android.core.config.PriceInfo)) {
      throw new IllegalArgumentException("invalid target object");
    }
    final com.scoreloop.client.android.core.config.PriceInfo priceInfo = (com.scoreloop.client.android.core.config.PriceInfo) target;
    // Even a PriceInfo is rejected unless it reports itself as free.
    if (!priceInfo.isFree()) {
      throw new IllegalArgumentException("invalid target state");
    }
    
    message.setTarget(priceInfo);
  }
  
  /**
   * Adds the given receivers to the list of receivers for the message.
   * 
   * @param receiverType
   *          type of receivers, must not be <code>null</code>
   * @param receivers
   *          receivers for the message, must not be <code>null</code>
   * @throws IllegalArgumentException
   *           if any of the arguments is <code>null</code> or, on the
   *           individual level, does not fit the receiver type
   */
  @Beta
  public void addReceivers(Object receiverType, Object... receivers) {
    // The receiver type decides how the receivers are turned into names, so it must implement
    // ReceiverType.
    if ((receiverType == null) || (!(receiverType instanceof com.scoreloop.client.android.core.config.ReceiverType))) {
      throw new IllegalArgumentException("invalid receiver");
    }
    
    final com.scoreloop.client.android.core.config.ReceiverType type = (com.scoreloop.client.android.core.config.ReceiverType) receiverType;
    // Each type returns null for receivers it rejects; a user target, for example, given a String
    // returns null.
    final String[] names = type.toNames(receivers);
    if (names == null) {
      throw new IllegalArgumentException("invalid users");
    }
    
    // Each call adds one more spec, so calling it twice with the same type adds two specs.
    message.addReceiver(new ReceiverSpec(type, names));
  }
  
  /**
   * Sets the message text to send.
   * 
   * @param text
   *          message text, may be <code>null</code>
   */
  @Beta
  public void setText(String text) {
    message.setText(text);
  }
  
  @Override
  final boolean handleResponse(Request request, Response response) throws Exception {
    final int statusCode = response.getStatusCode();
    
    // Only 201 counts as success; any other status, 200 included, goes on to the exception path
    // below.
    if (statusCode == 201) {
      return true;
    }

    final RequestException exception = RequestException.fromResponse(response);
    // For code 110, every provider named in the error info is disconnected from the current user
    // before the exception is rethrown.
    if (exception.getCode() == 110) {
      @SuppressWarnings("unchecked")
      final List<String> list = (List<String>) exception.getInfo().get("disconnectedProviderIdentifiers");
      for (final String identifier : list) {
        // disconnect the reported provider from the current user
        final User user = getUser();
        com.scoreloop.client.android.core.config.SocialProvider.forIdentifier(identifier).disconnect(user);
      }
    }
    // The exception is thrown in every non-201 case, whatever its code.
    throw exception;
  }

  /**
   * Returns the client's type of the message.
   * 
   * @return message type
   */
  @PublicApi
  public int getType() {
    return message.getType().ordinal();
  }
  
  /**
   * Returns the currently set message target.
   * 
   * @return message target; is <code>null</code> until a valid target has been
   *         set
   */
  @Beta
  public Object getTarget() {
    return message.getTarget();
  }
  
  /**
   * Returns the message text.
   * 
   * @return message text; is <code>null</code> until text has been set
   */
  @Beta
  public String getText() {
    return message.getText();
  }
  
  /**
   * Tells if the message sender is ready for submission.
   * <p>
   * The message sender is ready for submission if it has a target, at least
   * one receiver, and if every receiver type accepts the current session.
   * </p>
   * 
   * @return <code>true</code> if the message sender can be submitted
   */
  @Beta
  public boolean canSubmit() {
    if (getTarget() == null) {
      return false;
    }
    if (message.getReceivers().isEmpty()) {
      return false;
    }
    // One receiver type that rejects the session blocks submission for the whole message.
    for (final com.scoreloop.client.android.core.config.ReceiverSpec ri : (List<com.scoreloop.client.android.core.config.ReceiverSpec>) message.getReceivers()) {
      if (!ri.getReceiverType().accepts(getSession())) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Submits the message.
   * 
   * @throws IllegalStateException
   *           if {@link #canSubmit()} returns <code>false</code>
   */
  @Beta
  public void submit() {
    // This repeats the canSubmit checks, so a sender with no target or no receivers never reaches
    // the network.
    if (!canSubmit()) {
      throw new IllegalStateException("submitting is not allowed");
    }
    
    prepareRequest();
    // The request copies the message when it is built, so later setter calls do not change this
    // submission.
    sendRequest(new SendMessageRequest(message, getRequestCallback(), getGame(), getUser()));
  }

}
