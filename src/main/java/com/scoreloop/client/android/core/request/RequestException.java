package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.Internal;
import com.scoreloop.client.android.core.config.SocialProvider;
import com.scoreloop.client.android.core.network.Response;
import com.scoreloop.client.android.core.util.JsonExtractor;
import com.scoreloop.client.android.core.util.MissingKeyPolicy;
import com.scoreloop.client.android.core.util.NullValuePolicy;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates the reason for a request to have failed. Use it to get further information about
 * the error.
 */
public class RequestException extends Exception {
    private static final long serialVersionUID = 1L;

    @Internal
    public static final int ERROR_CODE_40 = 40;

    @Internal
    public static final int ERROR_CODE_41 = 41;

    /**
     * Error code for which the identifiers of the disconnected providers are added to the
     * exception info, see {@link #DISCONNECTED_PROVIDER_IDENTIFIERS}.
     */
    @Internal
    public static final int ERROR_CODE_110 = 110;

    /**
     * No extra flags.
     */
    @Internal
    public static final int FLAG_NONE = 0;

    @Internal
    public static final int FLAG_1 = FLAG_NONE + 1;

    @Internal
    public static final int FLAG_2 = FLAG_NONE + 2;

    @Internal
    public static final int FLAG_4 = FLAG_NONE + 4;

    @Internal
    public static final int FLAG_8 = FLAG_NONE + 8;

    @Cacheable
    public static final int CODE_24 = 24;

    @Cacheable
    public static final int CODE_22 = 22;

    @Cacheable
    public static final int CODE_27 = 27;

    @Cacheable
    public static final int CODE_1 = 1;

    @Cacheable
    public static final int CODE_2 = 2;

    @Internal
    public static final int FLAG_16 = FLAG_NONE + 16;

    @Internal
    public static final int FLAG_32 = FLAG_NONE + 32;

    @Internal
    public static final int FLAG_64 = FLAG_NONE + 64;

    /**
     * Key of disconnected providers. Use this to get a list of identifiers of disconnected
     * providers from the exception info.
     */
    @Internal
    public static final String DISCONNECTED_PROVIDER_IDENTIFIERS = "disconnectedProviderIdentifiers";

    private int              code;
    private int              flags   = FLAG_NONE;
    private final int        statusCode;
    private String           message;
    private Map              info;

    /**
     * The argument becomes the status code, not the error code. The error code stays 0 unless
     * fromResponse fills it.
     */
    public RequestException(int code) {
        super("Request failed");
        this.statusCode = code;
    }

    private RequestException(String message, int code) {
        this(code);
        this.message = message;
    }

    /**
     * Returns null when the status is 200 or 201, so callers must treat a null result as success.
     * Any other status yields an exception whose status code is the HTTP status.
     */
    public static RequestException fromResponse(Response response) {
        RequestException result = null;
        int statusCode = response.getStatusCode();

        // Both 200 OK and 201 Created count as success. Every other status, including redirects,
        // is treated as a failure.
        if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_CREATED) {
            result = new RequestException("RequestError", statusCode);
            final JsonExtractor jsonCracker = new JsonExtractor();

            // A JSONException is swallowed. Fields parsed before the failure are kept, and the
            // rest stay at their defaults. A body without an "error" object therefore leaves only
            // the status code and the "RequestError" message.
            try {
                final Object obj = response.getValue();
                final JSONObject error = jsonCracker.getJsonObject((JSONObject) obj, "error",
                        MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE);

                // A missing or null "message" replaces the "RequestError" default with null.
                result.message = jsonCracker.getString(error, "message", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY,
                        NullValuePolicy.ALLOWS_NULL_VALUE);
                // The error code stays 0 unless the body carries a "code" value.
                Integer errorCode = jsonCracker.getInt(error, "code", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY,
                        NullValuePolicy.ALLOWS_NULL_VALUE);
                if (errorCode != null) {
                    result.code = errorCode;
                }
                // "details" is read as a bit mask of FLAG_* values. A missing or null value is
                // coerced rather than left null, so assigning it to the int field does not fail on
                // unboxing.
                result.flags = jsonCracker.getInt(error, "details", MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY,
                        NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE);

                // Flags must be parsed before this point, because the provider lookup below tests
                // them with hasFlag.
                if (errorCode != null) {
                    switch (errorCode) {
                    case ERROR_CODE_110:
                    {
                        // get the currently disconnected providers and add to exception information
                        List<String> disconnectedProviderIDs = new ArrayList<String>();
                        // Each provider whose flag bit is set in "details" counts as disconnected.
                        // For example, details 6 matches providers whose flags are 2 and 4.
                        for (SocialProvider provider : (List<SocialProvider>) SocialProvider.getProviders()) {
                            if (result.hasFlag(provider.getFlag())) {
                                disconnectedProviderIDs.add(provider.getIdentifier());
                            }
                        }
                        // The info map is only created for error code 110. For every other code,
                        // getInfo stays null unless setInfo is called.
                        Map info = new HashMap();
                        info.put(DISCONNECTED_PROVIDER_IDENTIFIERS, disconnectedProviderIDs);
                        result.info = info;
                        break;
                    }
                    default:
                        break;
                    }
                }
            }
            catch (JSONException e) { ; }
        }
        return result;
    }

    /**
     * Error code to identify the error.
     *
     * @hide
     */
    @Internal
    public int getCode() {
        return code;
    }

    /**
     * Adds a flag.
     */
    public final void addFlag(int flag) {
        // The flag is ORed into the existing bits, so adding the same flag twice has no further
        // effect.
        this.flags |= flag;
    }

    /**
     * Set error message
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set exception information
     */
    public final void setInfo(Map aInfo) {
        info = aInfo;
    }

    /**
     * Returns the error message.
     *
     * @hide
     */
    @Internal
    public String getErrorMessage() {
        return message;
    }

    /**
     * Returns whether a flag is present.
     *
     * @param flag   flag to determine the presence for.
     * @return       <code>true</code> if the flag is set; <code>false</code> otherwise.
     *
     * @hide
     */
    @Internal
    public boolean hasFlag(int flag) {
        // This is true if any bit of the argument is set. A combined mask such as 3 therefore
        // matches when either bit 1 or bit 2 is present. FLAG_NONE never matches.
        return 0 != (flags & flag);
    }

    /**
     * Status code of the request that failed.
     */
    @Cacheable
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Information about the exception
     *
     * @hide
     */
    @Internal
    public Map getInfo() {
        return info;
    }
}
