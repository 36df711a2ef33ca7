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
     * 从首次记录的日期到今天的天数（含当天），按一年中的第几天计算
     */
    public final int getDaysSinceFirstLaunch() {
        Calendar calendar = Calendar.getInstance();
        // The stored install date is read as epoch milliseconds.
        calendar.setTime(new Date(AppConfig.instance.getInstallDate()));
        int from = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(new Date(System.currentTimeMillis()));
        int to = calendar.get(Calendar.DAY_OF_YEAR);
        return to - from + 1;
    }
}
