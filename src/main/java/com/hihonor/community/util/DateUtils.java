/*
 * Formats and parses date text, including a relative "time ago" label for posts.
 * formatRelativeTime turns recent timestamps into localized plural strings and falls back to
 * formatWithLocale for older ones. That fallback uses the locale of the country config found from
 * the context, as formatFullDateTime and formatTimestampString also do.
 */
package com.hihonor.community.util;

import android.content.Context;

import com.hihonor.community.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.LogUtil;

public class DateUtils {

    public static String formatDateTime(long dateTime) {
        try {
            // Pattern without an explicit locale, so the device default applies.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            return sdf.format(new Date(dateTime));
        } catch (Exception exception) {
            LogUtil.error("DateUtils", exception.getMessage());
            return "";
        }
    }

    public static long parseDateTime(String dateTime) {
        return parseWithPattern(dateTime, "dd-MM-yyyy HH:mm");
    }

    /**
     * If parsing throws, date keeps its initial value, so the caller gets the current time rather
     * than an error.
     */
    public static long parseWithPattern(String dateTime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = sdf.parse(dateTime);
        } catch (Exception e) {
            e.getMessage();
        }
        return date.getTime();
    }

    /**
     * 发帖时间格式化逻辑：
     *     1.小于1分钟  ->  刚刚
     *     2.1分钟-1小时  ->  N分钟前
     *     3.1小时-1天 -> N小时前
     *     4.大于1天 -》 显示具体时间
     */
    public static String formatRelativeTime(Context context, long timeStamp) {
        // Values below 10^12 are taken as seconds and scaled to milliseconds, so 1,500,000,000
        // becomes 1,500,000,000,000.
        if (timeStamp < 1000000000000L) {
            timeStamp *= 1000;
        }

        long curTime = System.currentTimeMillis();
        // Future or non-positive timestamps return fixed English text instead of a resource
        // string.
        if (timeStamp > curTime || timeStamp <= 0) {
            return "Unknown time";
        }

        long delta = curTime - timeStamp;
        if (delta < 1 * 60 * 1000) { //小于1分钟
            return context.getResources().getString(R.string.date_just_now);
        } else if (delta < 2 * 60 * 1000L) { //小于2分
            // From one minute up to two minutes, the label is always the singular one-minute form.
            return context.getResources().getQuantityString(R.plurals.date_minutes, 1, 1);
        } else if (delta < 60 * 60 * 1000L) { //小于1小时
            try {
                // delta is under one hour here, so the int cast cannot overflow; 150,000 ms gives
                // 150,000 / 60,000 = 2 minutes.
                int delt = (int) delta;
                return context.getResources().getQuantityString(R.plurals.date_minutes,
                        delt / (60 * 1000), delt / (60 * 1000));
            } catch (Exception e) {
                return context.getResources().getQuantityString(R.plurals.date_minutes, 2, 2);
            }
        } else if (delta < 2 * 60 * 60 * 1000L) { //小于2小时
            // From one hour up to two hours, the label is always one hour; 5,400,000 ms lands
            // here.
            return context.getResources().getQuantityString(R.plurals.date_hours, 1, 1);
        } else if (delta < 24 * 60 * 60 * 1000L) { //一天之内
            try {
                // Under 24 hours is at most 86,400,000 ms, which fits in an int; 10,800,000 ms
                // gives 3 hours.
                int delt = (int) delta;
                return context.getResources().getQuantityString(R.plurals.date_hours,
                        delt / (60 * 60 * 1000), delt / (60 * 60 * 1000));
            } catch (Exception e) {
                return context.getResources().getQuantityString(R.plurals.date_hours, 2, 2);
            }
        } else {
            // Older than a day gives the absolute date in the country's locale, or "" if
            // formatting throws NumberFormatException.
            String result = "";
            EnvironmentConfig environmentThis = CountryLocaleHelper.
                    findCountry(context, CountryLocaleHelper.getCountryCode(context));
            try {
                result = formatWithLocale(timeStamp, environmentThis.getLocale());
            } catch (NumberFormatException e) {
            }
            return result;
        }
    }

    /**
     * 将Unix时间戳转换为日期格式字符串
     * 日期的格式：dd-MM-yyyy HH:mm:ss
     *
     * @param time    时间戳
     */
    public static String formatFullDateTime(long time, Context context) {
        // time goes straight into Date, so it is read as epoch milliseconds, without the seconds
        // scaling that formatRelativeTime applies.
        String result = "";

        EnvironmentConfig environmentThis = CountryLocaleHelper.findCountry(context, CountryLocaleHelper.getCountryCode(context));
        try {
            result = formatWithLocale(time, environmentThis.getLocale());
        } catch (NumberFormatException e) {
        }

        return result;
    }

    private static String formatWithLocale(long time, Locale locale) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", locale);
        return formatter.format(new Date(time));
    }

    public static String formatTimestampString(String timestamp, Context context) {
        String result = "";

        EnvironmentConfig environmentThis = CountryLocaleHelper.findCountry(context, CountryLocaleHelper.getCountryCode(context));
        try {
            // Any failure, including a non-numeric string, leaves the result as "".
            result = formatWithLocale(Long.parseLong(timestamp), environmentThis.getLocale());
        } catch (Exception e) {
        }

        return result;
    }
}
