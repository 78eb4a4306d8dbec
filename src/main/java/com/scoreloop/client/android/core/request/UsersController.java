/*
 * Finds users by login and keeps the latest result for the caller. searchByLogin builds a request
 * for one page of 25 users, sorted by login ascending, with a single login condition whose
 * operator follows the match type, and sends it through the base controller; handleResponse later
 * turns the reply into users. The setters are read only when a search is built, so they must be
 * called before searchByLogin to affect it.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Searches users by login, exactly or by prefix.
 */
public class UsersController extends RequestController {

	private boolean allUsers;
	private MatchType matchType = MatchType.EXACT_MATCH;
	/**
	 * Starts as an empty list and is only ever replaced by an unmodifiable one, so getUsers never
	 * returns null.
	 */
	private List<User> users = Collections.emptyList();

	public UsersController(final CompletionListener listener) {
		this(null, listener);
	}

	public UsersController(final Session session, final CompletionListener listener) {
		super(session, listener);
	}

	/**
	 * Whether to search all users rather than the game's players.
	 */
	public void setSearchesAllUsers(final boolean allUsers) {
		this.allUsers = allUsers;
	}

	public void setSearchOperator(final MatchType matchType) {
		this.matchType = matchType;
	}

	public void searchByLogin(final String login) {
		prepareRequest();
		final UsersSearchRequest request = new UsersSearchRequest(getRequestCallback(), getGame(), allUsers, 25, "#users",
				new SortSpec("login", SortOrder.ASCENDING));
		request.query.addCondition(new SearchFilter("login",
				matchType == MatchType.EXACT_MATCH ? SearchOperator.EXACT : SearchOperator.BEGINS_WITH, login));
		sendRequest(request);
	}

	public List<User> getUsers() {
		return users;
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) throws Exception {
		if (response.getStatusCode() != 200) {
			throw RequestException.fromResponse(response);
		}
		final JSONArray array = response.getArray();
		final List<User> found = new ArrayList<User>();
		for (int i = 0; i < array.length(); i++) {
			found.add(new User(array.getJSONObject(i).getJSONObject(User.JSON_KEY)));
		}
		// Assigned only after every element has parsed; a malformed element throws first, and the
		// previous list stays.
		users = Collections.unmodifiableList(found);
		return true;
	}
}
