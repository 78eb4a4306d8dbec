/*
 * Builds the result message as plain text. It has a line about the player's finish, a placing
 * line, a blank line, a table title, and one line per result. Strings come from the app's string
 * resources.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.matrix.StringResources;

import java.util.Vector;

public class ResultTextBuilder {

	@SuppressWarnings("rawtypes")
	public static String buildResultText(Vector results, Racer myRacer) {
		String messageText = "";
		// With a null racer both personal lines are empty, but their newlines are still added.
		// With a racer, the tracker's current level must not be null, and finishStep is the number
		// printed.
		if (myRacer != null) {
			messageText += String.format("%s %s %s %d %s",
					StringResources.getString(R.string.i_finished),
					AppServices.getInstance().tracker.getCurrentLevel().title,
					StringResources.getString(R.string.in_time), myRacer.finishStep,
					StringResources.getString(R.string.steps));
		}

		messageText += "\n";

		if (myRacer != null) {
			// lastIndex 1 to 3 picks the winner, second or third text; any other value picks the
			// losing text.
			if (myRacer.lastIndex == 1) {
				messageText += StringResources
						.getString(R.string.game_social_winner);
			} else if (myRacer.lastIndex == 2) {
				messageText += StringResources
						.getString(R.string.game_social_second);
			} else if (myRacer.lastIndex == 3) {
				messageText += StringResources
						.getString(R.string.game_social_third);
			} else {
				messageText += StringResources
						.getString(R.string.game_social_loose);
			}
		}

		messageText += "\n";
		messageText += "\n";

		messageText += StringResources.getString(R.string.result_table_title)
				+ "\n";
		// Results are listed in the vector's order, not sorted here. For example, rank 2 with
		// timeMs 53120 gives a line starting "2: " and ending " - 53120".
		for (int n = 0; n < results.size(); n++) {
			RaceResult res = (RaceResult) results.elementAt(n);
			messageText += String.format("%d: %s - %d\n", res.rank, res.name,
					res.timeMs);
		}
		return messageText;
	}

}
