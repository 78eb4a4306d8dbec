/*
 * Message target "invitation" with no display price; isFree returns true, so
 * MessageSender.setTarget accepts it.
 */
package com.scoreloop.client.android.core.request;

final class InvitationTarget implements com.scoreloop.client.android.core.config.PriceInfo {
	
	InvitationTarget() {
	}
	
	@Override
	public final String getCurrencyCode() {
		return "invitation";
	}
	
	@Override
	public final String getDisplayPrice() {
		return null;
	}
	
	@Override
	public final boolean isFree() {
		return true;
	}
}
