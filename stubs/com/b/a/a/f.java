// Stand-in for the authorisation part of the obfuscated VK client (no registry serves it): builds
// the address of the login page and reads the access token and user id from the redirect. VK
// can't be reached here, so the page is looked for on this machine.
package com.b.a.a;

import android.net.Uri;

public class f {

    private static final String HOST = "http://127.0.0.1/vk";

    /** The page the login redirects to; its fragment carries the session. */
    public static final String a_3 = HOST + "/blank.html";

    /** The permissions asked for: posting on the wall, without expiry. */
    public static String a() {
        return "wall,offline";
    }

    public static String a(String appId, String scope) {
        return HOST + "/authorize?client_id=" + Uri.encode(appId) + "&scope=" + Uri.encode(scope)
                + "&redirect_uri=" + Uri.encode(a_3) + "&display=touch&response_type=token";
    }

    /** Returns the access token and the user id of a redirect, null where one is missing. */
    public static String[] a(String url) {
        String[] result = new String[2];
        int start = url.indexOf('#');
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            if (key.equals("access_token")) {
                result[0] = Uri.decode(pair.substring(eq + 1));
            } else if (key.equals("user_id")) {
                result[1] = pair.substring(eq + 1);
            }
        }
        return result;
    }
}
