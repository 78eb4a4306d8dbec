package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.TermsOfServiceState;
import com.scoreloop.client.android.core.config.TermsOfServiceStatus;
import com.scoreloop.client.android.core.util.ValueHolder;

final class AcceptedPaymentState extends ValueHolder implements com.scoreloop.client.android.core.config.ApprovalStore {
  
	public AcceptedPaymentState() {
		// The value starts as ACCEPTED, and the empty save means it stays that way.
		super(new TermsOfServiceState(TermsOfServiceStatus.ACCEPTED));
	}

	// the state always stays accepted, so updates are ignored
	@Override
	public final void save(final TermsOfServiceState state) {
	}
}
