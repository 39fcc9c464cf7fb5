/*
 * Fixes StringUtils results on ordinary, edge and null input. It covers padding, repeating,
 * stripping a leading pattern, capitalising words, amounts in hundredths, lenient int parsing,
 * digit filtering, byte-to-text conversion, digit packing and stack-trace text. Null handling
 * differs by method: some give an empty string or array, some give null, some give zero and some
 * throw, and the assertions pin each one.
 */
package com.fendania.retail.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StringUtilsTest
{
	@Test
	public void zeroPadLeftPadsTrimmedTextAndThrowsWhenNotShorter() throws Exception
	{
		// " 123 " is trimmed to three characters and padded to five; input that is not shorter
		// than the width, or null, throws.
		assertEquals("00123", StringUtils.zeroPadLeft(" 123 ", 5));
		for (String tooLong : new String[] {"12345", null}) {
			try {
				StringUtils.zeroPadLeft(tooLong, 5);
				fail("no exception for " + tooLong);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void padAndReplicate()
	{
		assertEquals("**ab", StringUtils.pad("ab", 4, '*', true));
		assertEquals("ab**", StringUtils.pad("ab", 4, '*', false));
		// Longer text is cut to the width: left-pad mode keeps the last four characters and
		// right-pad mode keeps the first four.
		assertEquals("cdef", StringUtils.pad("abcdef", 4, ' ', true));
		assertEquals("abcd", StringUtils.pad("abcdef", 4, ' ', false));
		// null is padded as if it were empty.
		assertEquals("   ", StringUtils.pad(null, 3, ' ', true));
		assertEquals("000", StringUtils.replicate("0", 3));
		assertEquals("", StringUtils.replicate(null, 3));
	}

	@Test
	public void stripLeadingRemovesWholePatternRepeatedly() throws Exception
	{
		assertEquals("X", StringUtils.stripLeading("ababX", "ab"));
		// Stripping "0" from "000" leaves one 0, not an empty string.
		assertEquals("0", StringUtils.stripLeading("000", "0"));
		assertEquals("", StringUtils.stripLeading("abc", ""));
		try {
			StringUtils.stripLeading(null, "0");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void rightCaseCapitalisesEachWord()
	{
		assertEquals("John Q. Public", StringUtils.rightCase("john q. public"));
		assertEquals("John", StringUtils.rightCase("JOHN"));
		assertEquals("", StringUtils.rightCase(null));
	}

	@Test
	public void amountStringDropsSignPointAndLeadingZeros() throws Exception
	{
		// Amounts become hundredths with no sign, comma or point: -1,234.5 gives 123450, 12 gives
		// 1200, 0.05 gives 5, and zero stays 0.
		assertEquals("123450", StringUtils.getAmountString("-1,234.5"));
		assertEquals("1200", StringUtils.getAmountString(12));
		assertEquals("5", StringUtils.getAmountString("0.05"));
		assertEquals("0", StringUtils.getAmountString("0"));
		assertEquals("", StringUtils.getAmountString(null));
	}

	@Test
	public void safeStringToIntParsesTrimmedTextOrGivesZero()
	{
		// Text is trimmed before parsing; unparsable text, blank text and null all give 0.
		assertEquals(12, StringUtils.safeStringToInt(" 12 "));
		assertEquals(0, StringUtils.safeStringToInt("x1"));
		assertEquals(0, StringUtils.safeStringToInt("  "));
		assertEquals(0, StringUtils.safeStringToInt(null));
	}

	@Test
	public void removeNonNumericKeepsDigitsOnly()
	{
		assertEquals("123", StringUtils.removeNonNumericFromString("a1-2+3."));
		assertNull(StringUtils.removeNonNumericFromString(null));
	}

	@Test
	public void bufferToStringMapsBytesToLatin1Chars()
	{
		byte[] buffer = {'x', 'y', (byte) 0xE9, 'z'};
		// Starting at index 1, two bytes become chars of the same code, so 0xE9 becomes é.
		assertEquals("y\u00e9", StringUtils.bufferToString(buffer, 1, 2));
	}

	@Test
	public void packASCIIPacksDigitPairsAndPadsOddLength()
	{
		// Each digit pair becomes one byte, so 49 becomes 0x49; an odd count is padded with 0, so
		// the final 5 becomes 0x50.
		assertArrayEquals(new byte[] {0x49, 0x03, 0x10}, StringUtils.packASCII("490310"));
		assertArrayEquals(new byte[] {0x49, 0x03, 0x10, 0x50}, StringUtils.packASCII("4903105"));
		assertArrayEquals(new byte[0], StringUtils.packASCII(null));
	}

	@Test
	public void stackTraceAsStringWholeOrFirstLine()
	{
		Exception e = new IllegalStateException("boom");
		// true gives only the first line of the trace; false gives the whole trace, including
		// stack frames.
		assertEquals("java.lang.IllegalStateException: boom", StringUtils.getStackTraceAsString(e, true));
		String whole = StringUtils.getStackTraceAsString(e, false);
		assertTrue(whole.startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(whole.contains("at com.fendania.retail.utils.StringUtilsTest"));
		assertNull(StringUtils.getStackTraceAsString(null, true));
	}
}
