package com.altetor.coinlib.util.date;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date getDateBySecond(long second) {
        return new Date(second * 1000);
    }

    public static Date dateAddSecond(Date date, int second) {
        return new Date(date.getTime() + second * 1000L);
    }

    /**
     * Now, in whole seconds since the epoch.
     */
    public static long getSecondTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * UTC time text, with or without a zone ("2018-06-09T11:56:30.500", "2019-01-01T08:00:00Z"),
     * to local time as yyyy-MM-dd HH:mm:ss.
     */
    public static String utcStringToLocalString(String utc) {
        String text = utc.trim().replace(' ', 'T');
        Instant instant;
        if (text.endsWith("Z") || text.matches(".*[+-]\\d\\d:\\d\\d$")) {
            instant = OffsetDateTime.parse(text).toInstant();
        } else {
            instant = LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
        }
        return DateTimeFormatter.ofPattern(PATTERN).format(instant.atZone(ZoneId.systemDefault()));
    }

    /**
     * Milliseconds since the epoch, as text, to yyyy-MM-dd HH:mm:ss.
     */
    public static String stampToDate(String millis) {
        return dateToString(new Date(Long.parseLong(millis)), PATTERN);
    }
}
