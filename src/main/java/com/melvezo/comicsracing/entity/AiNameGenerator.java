/*
 * Keeps AI racer names read from numbered string resources and picks one at random. loadNames must
 * run first: with no names, randomName's elementAt(0) throws.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.matrix.StringResources;

import java.util.Vector;

public class AiNameGenerator {
	private Vector names;

	public AiNameGenerator() {
		names = new Vector();
	}

	public String randomName() {
		int index = (int) Math.floor(Math.random() * names.size());
		return (String) names.elementAt(index);
	}

	public String randomNameExcluding(Vector names) {
		String name = null;
		// Keeps drawing until the name is not in the given vector, so at least one loaded name
		// must be absent from it.
		do {
			name = randomName();
		} while (names.contains(name));

		return name;
	}

	@SuppressWarnings("unchecked")
	public void loadNames(AppServices app) {
		for (int n = 0;; n++) {
			String key = "ai_player_" + n;
			int id = StringResources.getStringId(key);
			if (id == 0) {
				break;
			}
			names.add(StringResources.getString(id));
		}
	}
}
