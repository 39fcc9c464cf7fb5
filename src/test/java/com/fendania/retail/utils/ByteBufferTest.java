/*
 * Tests ByteBuffer.replace, which writes into the wrapped array in place while the range fits and
 * grows the array when the end passes its length. It also tests that equals compares contents.
 */
package com.fendania.retail.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ByteBufferTest
{
	@Test
	public void replaceInsideChangesTheCallersArray()
	{
		byte[] callers = "abcd".getBytes();
		ByteBuffer buffer = new ByteBuffer(callers);
		// Neither range passes length 4, so the caller's own array is written and no copy is made.
		buffer.replace(1, 2, "X");
		buffer.replace(2, 4, "YZ");
		assertSame(callers, buffer.getBytes());
		assertEquals("aXYZ", new String(callers));
		assertEquals("aXYZ", buffer.toString());
	}

	@Test
	public void replacePastTheEndGrowsTheArray()
	{
		ByteBuffer buffer = new ByteBuffer("abcd");
		buffer.replace(2, 6, "XYZW");
		assertEquals("abXYZW", buffer.toString());
		// End 8 passes the current length 6, so the array grows to 8; only Q is written, and the
		// two new bytes stay zero.
		buffer.replace(0, 8, "Q");
		assertArrayEquals(new byte[] {'Q', 'b', 'X', 'Y', 'Z', 'W', 0, 0}, buffer.getBytes());
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void replaceWithStartAfterEndThrows()
	{
		new ByteBuffer("abcd").replace(3, 2, "X");
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void replaceWithNegativeStartThrows()
	{
		new ByteBuffer("abcd").replace(-1, 2, "X");
	}

	@Test
	public void equalsComparesContents()
	{
		assertTrue(new ByteBuffer("ab").equals(new ByteBuffer(new byte[] {'a', 'b'})));
		assertFalse(new ByteBuffer("ab").equals(new ByteBuffer("ac")));
		// A String with the same text is not equal, because equals only matches another
		// ByteBuffer.
		assertFalse(new ByteBuffer("ab").equals("ab"));
	}
}
