package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Acceptance;
import com.scoreloop.client.android.core.config.AcceptanceStatus;
import com.scoreloop.client.android.core.util.ValueHolder;

final class AcceptedPaymentState extends ValueHolder implements com.scoreloop.client.android.core.config.AcceptanceStore {
  
	public AcceptedPaymentState() {
		// The value starts as ACCEPTED, and the empty setAcceptance means it stays that way.
		super(new Acceptance(AcceptanceStatus.ACCEPTED));
	}

	// the state always stays accepted, so updates are ignored
	@Override
	public final void setAcceptance(final Acceptance state) {
	}
}
