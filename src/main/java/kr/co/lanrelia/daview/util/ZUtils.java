package kr.co.lanrelia.daview.util;

import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZUtils {

    /** The site's home, scheme://host[:port]/, of a page URL; a URL without a host comes back as given. */
    public static String extractHomePageUrl(String url) {
        Uri uri = Uri.parse(url);
        // A relative path or a mailto: address parses with no host.
        if (uri.getHost() == null) {
            return url;
        }
        String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
        return uri.getScheme() + "://" + uri.getHost() + port + "/";
    }

    /**
     * A post's time (yyyy-MM-dd HH:mm:ss) as a short relative text: just now, minutes, hours or days
     * ago, else the date. Text that can't be parsed comes back as given.
     */
    public static String formatDateTimeFacebookStyle(String dateTime) {
        Date date;
        try {
            // A new formatter on each call, read in the device's time zone. SimpleDateFormat must
            // not be shared across threads.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).parse(dateTime);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
        // A time in the future gives negative seconds and so reads as just now. For example, 7,200
        // s is 2 hours and 90,000 s is 1 day; from 604,800 s (7 days) on, the date is shown.
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "방금 전";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + "분 전";
        } else if (seconds < 24 * 60 * 60) {
            return seconds / (60 * 60) + "시간 전";
        } else if (seconds < 7 * 24 * 60 * 60) {
            return seconds / (24 * 60 * 60) + "일 전";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(date);
    }
}
