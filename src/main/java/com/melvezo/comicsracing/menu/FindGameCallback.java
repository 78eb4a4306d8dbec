/*
 * Handles the find-game reply. On success it stores the found game id in the tracker and starts
 * the join through the menu, switching the dialog text to the join message. On failure it shows
 * the localized error as a toast unless the error code is silent, then hides the dialog.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.FindGameResponse;
import com.melvezo.comicsracing.matrix.StringResources;

class FindGameCallback implements ResponseCallback {
	final MultiplayerMenu2 menu;

	FindGameCallback(MultiplayerMenu2 menu2) {
		menu = menu2;
	}

	public void handleFindGame(FindGameResponse response) {
		if (response.Success) {
			menu.progressDialog.text = StringResources.getString(R.string.multiplayer_join_progress);
			menu.app.tracker.gameId = response.GameID;
			menu.app.tracker.localIndex = -1;
			// joinGame builds its request from app.tracker.gameId, so the id must be stored before
			// this call.
			menu.joinGame();
		} else if (!ErrorCodes.isSilent(response.ErrorCode)) {
			// A cancelled search shows no toast.
			MultiplayerMenu2.showToast(StringResources.getLocalized(response.ErrorMessage));
		}
		// On success the dialog stays visible while the join request is still in flight.
		if (!response.Success) {
			menu.progressDialog.visible = false;
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		handleFindGame((FindGameResponse)response);
	}
}
