/*
 * Lists two social provider classes by fully qualified name; final fixes only the array reference,
 * so callers can still overwrite its entries.
 */
package com.scoreloop.client.android.core.registry;

public abstract class SocialProviderRegistry {

	public static final String[]	socialProviderClasses	= { //
																																"com.scoreloop.client.android.core.socialprovider.oauthfacebook.OAuthFacebookSocialProvider",
																																"com.scoreloop.client.android.core.socialprovider.twitter.TwitterSocialProvider"		//
																															};

}
