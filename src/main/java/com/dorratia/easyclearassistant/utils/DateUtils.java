/*
 * Counts calendar days, inclusive, between the install time stored in AppConfig and now, using the
 * device's default calendar and time zone.
 */
package com.dorratia.easyclearassistant.utils;

import com.dorratia.easyclearassistant.config.AppConfig;

import java.util.Calendar;
import java.util.Date;

/**
 * DateUtils
 */
public final class DateUtils {

    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    /**
     * 从首次记录的日期到今天的天数（含当天），按一年中的第几天计算，跨年时加上其间各年的天数
     */
    public final int getDaysSinceFirstLaunch() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(AppConfig.instance.getInstallDate()));
        int from = calendar.get(Calendar.DAY_OF_YEAR);
        int fromYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(System.currentTimeMillis()));
        int to = calendar.get(Calendar.DAY_OF_YEAR);
        // Each step back adds the length of the year just reached. For example, from day 360 to
        // day 5 of the next year, with a 365-day year between them: to = 5 + 365 = 370, and the
        // result is 370 - 360 + 1 = 11.
        while (calendar.get(Calendar.YEAR) > fromYear) {
            calendar.add(Calendar.YEAR, -1);
            to += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // The same day gives 1, and an install time later in the current year than now gives zero
        // or less.
        return to - from + 1;
    }
}
