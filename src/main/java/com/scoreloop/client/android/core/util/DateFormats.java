/*
 * Shared protocol date formats, all with the US locale so that month and day names read the same
 * on every device.
 */
package com.scoreloop.client.android.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the protocol: JSON dates are UTC, "2012-03-04T05:06:07Z"; the fallback also
 * takes an explicit offset, "2012-03-04 05:06:07 +0100". The feed uses RSS dates.
 */
public final class DateFormats
{

	/**
	 * UTC is fixed here because the Z in this pattern is a quoted letter, not a parsed offset.
	 */
	public static final DateFormat DEFAULT = utc("yyyy-MM-dd'T'HH:mm:ss'Z'");

	public static final DateFormat FALLBACK = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

	public static final DateFormat FEED_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	private DateFormats()
	{
	}

	private static DateFormat utc(String pattern)
	{
		DateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

}
