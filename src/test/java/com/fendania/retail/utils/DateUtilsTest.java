/*
 * Pins DateUtils on fixed input: timestamp slicing, five- and six-digit numeric dates with a
 * century flag, HHMMSS windows including one across midnight, pattern parsing and formatting,
 * elapsed-time text and month names. Tests that read the clock assert ranges or patterns, or
 * derive their input from the current year, so they hold at any moment.
 */
package com.fendania.retail.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest
{
	/**
	 * The date digits come from the yyyy-MM-dd part and the time from hours and minutes only,
	 * giving 1405 with no seconds.
	 */
	private static final String STAMP = "2015-06-09 14:05:07.123";

	@Test
	public void numericDateAndTimeFromTimeStamp() throws Exception
	{
		assertEquals("20150609", DateUtils.getNumericDateFromTimeStamp(STAMP));
		assertEquals("20150609", DateUtils.getNumericDateFromTimeStamp(STAMP, false));
		// true drops the century, giving a two-digit year.
		assertEquals("150609", DateUtils.getNumericDateFromTimeStamp(STAMP, true));
		assertEquals("1405", DateUtils.getNumericTimeFromTimeStamp(STAMP));
	}

	@Test
	public void timeStampTooShortOrNullThrows()
	{
		// A date one character short, and null, both throw.
		for (String bad : new String[] {"2015-06-0", null}) {
			try {
				DateUtils.getNumericDateFromTimeStamp(bad);
				fail("date from " + bad);
			} catch (Exception expected) {
			}
		}
		try {
			DateUtils.getNumericTimeFromTimeStamp("2015-06-09 14:0");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void iSeriesDatesOfFiveAndSixDigitsInBothCenturies() throws Exception
	{
		// The flag picks the century: true gives 20xx and false gives 19xx. 50609 is read as year
		// 5, month 06, day 09. GregorianCalendar months count from zero, so 5 is June.
		assertEquals(new GregorianCalendar(2015, 5, 9), DateUtils.getCalendarDateFromISeriesDate("150609", true));
		assertEquals(new GregorianCalendar(1905, 5, 9), DateUtils.getCalendarDateFromISeriesDate("50609", false));
		// A four-digit value gives null rather than throwing.
		assertNull(DateUtils.getCalendarDateFromISeriesDate("1231", true));
		assertEquals(20150609, DateUtils.convertIseriesShortDateToLongDate(150609, true));
		assertEquals(19990101, DateUtils.convertIseriesShortDateToLongDate(990101, false));
		// 999999 is the largest value accepted; seven digits are rejected, whether passed as an
		// int or a long.
		assertTrue(DateUtils.isIseriesDate(999999));
		assertFalse(DateUtils.isIseriesDate(1000000));
		assertFalse(DateUtils.isIseriesDate(1000000L));
		try {
			DateUtils.convertIseriesShortDateToLongDate(1000000, true);
			fail();
		} catch (NumberFormatException expected) {
		}
		try {
			DateUtils.getCalendarDateFromISeriesDate("1000000", true);
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void iSeriesDateToGregorianCalendarNeedsTheCurrentYear() throws Exception
	{
		// yy is the current year modulo 100, so the accepted date is always in the running year.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String yy = String.valueOf(year % 100);
		assertEquals(new GregorianCalendar(year, 2, 15), DateUtils.iSeriesDateToGregorianCalendar(yy + "0315"));
		// A date in next year, a four-digit value and null are all rejected.
		for (String bad : new String[] {((year + 1) % 100) + "0315", "1231", null}) {
			try {
				DateUtils.iSeriesDateToGregorianCalendar(bad);
				fail("accepted " + bad);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void windowThatSpansMidnight()
	{
		// Start 220000 is after end 060000, so the window wraps midnight: 23:00, 03:00 and the
		// 06:00 end are inside, while 13:00 is outside.
		assertTrue(DateUtils.isTimeBetweenWindow(230000, 220000, 60000));
		assertTrue(DateUtils.isTimeBetweenWindow(30000, 220000, 60000));
		assertTrue(DateUtils.isTimeBetweenWindow(60000, 220000, 60000));
		assertFalse(DateUtils.isTimeBetweenWindow(130000, 220000, 60000));
		// 07:00 counts as after the wrapped window; 23:00 does not, since it lies inside.
		assertTrue(DateUtils.isTimeAfterWindow(70000, 220000, 60000));
		assertFalse(DateUtils.isTimeAfterWindow(230000, 220000, 60000));
	}

	@Test
	public void windowWithinOneDayHasInclusiveEnds()
	{
		// Both ends, 090000 and 170000, are inclusive; 170001 is outside the window and counts as
		// after it.
		assertTrue(DateUtils.isTimeBetweenWindow(90000, 90000, 170000));
		assertTrue(DateUtils.isTimeBetweenWindow(170000, 90000, 170000));
		assertFalse(DateUtils.isTimeBetweenWindow(170001, 90000, 170000));
		assertFalse(DateUtils.isTimeAfterWindow(170000, 90000, 170000));
		assertTrue(DateUtils.isTimeAfterWindow(170001, 90000, 170000));
		try {
			// A seven-digit time throws NumberFormatException.
			DateUtils.isTimeBetweenWindow(1000000, 90000, 170000);
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void comparisonsWithGivenAndCurrentTime()
	{
		// Both comparisons are strict, so equal times give false.
		assertTrue(DateUtils.isTimeBefore(90000, 90001));
		assertFalse(DateUtils.isTimeBefore(90000, 90000));
		assertTrue(DateUtils.isTimeAfter(90001, 90000));
		assertFalse(DateUtils.isTimeAfter(90000, 90000));
		// 240000 is above any current HHMMSS and -1 below it, so these hold at any moment; the
		// window 0 to 235959 spans the whole day.
		assertTrue(DateUtils.isCurrentTimeBefore(240000));
		assertTrue(DateUtils.isCurrentTimeAfter(-1));
		assertTrue(DateUtils.isCurrentTimeBetweenWindow(0, 235959));
		assertFalse(DateUtils.isCurrentTimeAfterWindow(0, 235959));
	}

	@Test
	public void nowInEachFormat() throws Exception
	{
		// true gives 24-hour time with no suffix, false a 12-hour time with AM or PM; the fields
		// are not zero-padded.
		assertTrue(DateUtils.getTimeStamp(true).matches("\\d{1,2}:\\d{1,2}:\\d{1,2}\\.\\d{1,3}"));
		assertTrue(DateUtils.getTimeStamp(false).matches("\\d{1,2}:\\d{1,2}:\\d{1,2}\\.\\d{1,3} (AM|PM)"));
		int now = DateUtils.getCurrentTimeInISeriesFormat();
		// The value must be a valid HHMMSS, with minutes and seconds below 60.
		assertTrue(now >= 0 && now <= 235959 && now % 100 < 60 && now / 100 % 100 < 60);
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), DateUtils.getCurrentDate("yyyy"));
		try {
			DateUtils.getCurrentDate(null);
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void simpleElapsedTimePadsAndCountsWholeUnits()
	{
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(System.currentTimeMillis() - 5045);
		// A start 5045 ms back gives zero minutes and 05.0 seconds, with three digits left open
		// because time passes before the call.
		assertTrue(DateUtils.getSimpleElapsedTime(start).matches("\\[000 min,05\\.0\\d\\d\\d sec\\]"));
		assertEquals("", DateUtils.getSimpleElapsedTime(null));
		// Exactly one minute: only checked when the clock did not move during the call.
		for (int i = 0; i < 1000; i++) {
			long t0 = System.currentTimeMillis();
			start.setTimeInMillis(t0 - 60000);
			String elapsed = DateUtils.getSimpleElapsedTime(start);
			// The exact text is asserted only when the millisecond did not change, so "[001
			// min,00.0000 sec]" is exact.
			if (System.currentTimeMillis() == t0) {
				assertEquals("[001 min,00.0000 sec]", elapsed);
				return;
			}
		}
		fail("the clock moved during every call");
	}

	@Test
	public void parseAndFormatWithPattern() throws Exception
	{
		Date date = DateUtils.getDateFromDateString("2015-06-09", "yyyy-MM-dd");
		assertEquals("09/06/2015", DateUtils.getFormattedDateString(date, "dd/MM/yyyy"));
		// A null date or a blank pattern gives null rather than throwing.
		assertNull(DateUtils.getFormattedDateString(null, "yyyy"));
		assertNull(DateUtils.getFormattedDateString(date, " "));
		try {
			// A null string throws ParseException, not NullPointerException.
			DateUtils.getDateFromDateString(null, "yyyy");
			fail();
		} catch (ParseException expected) {
		}
		assertEquals("20150609", DateUtils.removeNonNumericFromDateString("2015-06/09"));
		assertEquals("", DateUtils.removeNonNumericFromDateString(null));
	}

	@Test
	public void monthNamesAndOutOfRange()
	{
		// Months count from 1; 0 and 13 give an empty string.
		assertEquals("January", DateUtils.getMonthFromIntValue(1));
		assertEquals("December", DateUtils.getMonthFromIntValue(12));
		assertEquals("", DateUtils.getMonthFromIntValue(0));
		assertEquals("", DateUtils.getMonthFromIntValue(13));
	}
}
