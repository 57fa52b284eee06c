/*
 * Durations in milliseconds built up from SECOND = 1000; for example, DAY is 86,400,000.
 */
package com.cyroza.utils;

/**
 * 时间相关常量
 */
public interface TimeUnit {
    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
}
