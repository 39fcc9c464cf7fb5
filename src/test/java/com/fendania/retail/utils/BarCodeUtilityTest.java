/*
 * Pins BarCodeUtility's output for fixed inputs: the bean-store code with its check digit, the GSA
 * code cut from fixed positions, and the prefixed code. It also checks the empty string returned
 * for short or non-numeric input.
 */
package com.fendania.retail.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarCodeUtilityTest
{
	private static final String GSA_DATA = "xx150609xx123xxxxxxx045xxxxxx6789";

	@Test
	public void beanStoreBarCodeAppendsMod10CheckDigit() throws Exception
	{
		// 12345 gets check digit 7 and 55 gets 0; a non-digit gives an empty string rather than an
		// exception.
		assertEquals("123457", BarCodeUtility.getBeanStoreBarCode("12345"));
		assertEquals("550", BarCodeUtility.getBeanStoreBarCode("55"));
		assertEquals("", BarCodeUtility.getBeanStoreBarCode("12-45"));
	}

	@Test(expected = Exception.class)
	public void beanStoreBarCodeRejectsNull() throws Exception
	{
		BarCodeUtility.getBeanStoreBarCode(null);
	}

	@Test
	public void gsaBarCodeTakesFixedPositions()
	{
		assertEquals("1506091230456789", BarCodeUtility.getGSABarCode(GSA_DATA));
		// Dropping the first character shifts every fixed position, so the result is empty.
		assertEquals("", BarCodeUtility.getGSABarCode(GSA_DATA.substring(1)));
		assertEquals("", BarCodeUtility.getGSABarCode(null));
	}

	@Test
	public void barCodeWithPrefixUsesTrimmedPrefixAndCheckDigit() throws Exception
	{
		// The prefix is trimmed to AB, followed by 1234 after the S, 5678, the eight transaction
		// digits and check digit 0; the "d" part does not appear.
		assertEquals("AB12345678901234560",
				BarCodeUtility.getBarCodeWithPrefix(" AB ", "d", "S1234xxxxxx", "5678xx", "90123456"));
		// Parts shorter than their fixed widths give an empty string.
		assertEquals("", BarCodeUtility.getBarCodeWithPrefix("AB", "d", "S1234", "5678", "901"));
	}

	@Test
	public void barCodeWithoutPrefixIsTheGsaBarCode() throws Exception
	{
		String[] parts = {"xx150609xx", "123xxxxxxx", "045xxxxxx", "6789"};
		assertEquals("1506091230456789",
				BarCodeUtility.getBarCodeWithPrefix(null, parts[0], parts[1], parts[2], parts[3]));
		// A blank prefix is treated the same as null.
		assertEquals("1506091230456789",
				BarCodeUtility.getBarCodeWithPrefix("  ", parts[0], parts[1], parts[2], parts[3]));
	}
}
