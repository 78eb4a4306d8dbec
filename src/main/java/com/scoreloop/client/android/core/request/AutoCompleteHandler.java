/*
 * Answers ChallengeHost queries with fixed results: a challenge is always reported as needed, and
 * getStore returns the single AcceptedPaymentState built in the constructor.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ApprovalStore;
import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.config.Session;

public class AutoCompleteHandler implements ChallengeHost {
  
  private final ApprovalStore   mState;

  public AutoCompleteHandler(Session session) {
    mState = new AcceptedPaymentState();
  }

  @Override
  public final boolean isChallengeNeeded() { 
    return true; 
  }
  
  @Override
  public final ApprovalStore getStore() {
    return mState; 
  }

  @Override
  public final void addObserver(ErrorListener observer) {
    // Nothing is waited for: each observer is called back during addObserver itself, with true and
    // a null second argument.
    observer.onError(true, null);
  }
}
