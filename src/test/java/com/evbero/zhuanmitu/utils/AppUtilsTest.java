/*
 * Checks that the three AppUtils date formats read their argument as Unix seconds and render it in
 * whatever the JVM's default time zone is at call time.
 */
package com.evbero.zhuanmitu.utils;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class AppUtilsTest {

    @Test
    public void datesAreUnixSecondsInTheDefaultTimeZone() {
        // The default zone is JVM-wide, so it is restored in finally even when an assertion fails,
        // leaving other tests unaffected.
        TimeZone saved = TimeZone.getDefault();
        try {
            // 2018-03-05 00:00:00 UTC
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            // Shanghai is eight hours ahead of the instant in the comment above and New York,
            // below, five hours behind, so the New York day is one earlier, and the two shorter
            // formats must show that earlier day too.
            assertEquals("2018-03-05 08:00:00", AppUtils.transferLongToDate(1520208000L));
            assertEquals("03-05", AppUtils.transferLongToDate2(1520208000L));
            assertEquals("2018-03-05", AppUtils.transferLongToDate3(1520208000L));
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("2018-03-04 19:00:00", AppUtils.transferLongToDate(1520208000L));
            assertEquals("03-04", AppUtils.transferLongToDate2(1520208000L));
            assertEquals("2018-03-04", AppUtils.transferLongToDate3(1520208000L));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
