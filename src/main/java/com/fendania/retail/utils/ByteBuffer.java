package com.fendania.retail.utils;

import java.util.Arrays;

/**
 * Mutable wrapper around a byte array. The array given to the constructor or setBytes(), or
 * returned by getBytes(), is the internal one itself, so each side sees the other's changes until
 * replace() grows the array.
 */
public class ByteBuffer 
	{		
		byte[] bytes = new byte[0];

		/**
		 * Constructor for ByteBuffer.<br/>
		 * Initializes byte array as empty byte[].<br/>		
		 */
		public ByteBuffer() 
			{
				bytes = new byte[0];
			}

		/**
		 * Constructor for ByteBuffer.<br/>
		 * Initializes byte array as byte[size arg].<br/>
		 * @param size (int) Buffer size.
		 */
		public ByteBuffer(int size) 
			{
				bytes = new byte[size];
			}

		/**
		 * Constructor for ByteBuffer.<br/>
		 * Initializes byte array as byte[].<br/>
		 * @param bytesArg (byte[]) Passed byte array initializes buffer.
		 */
		public ByteBuffer(byte[] bytesArg) 
			{
				bytes = bytesArg;
			}

		/**
		 * Constructor for ByteBuffer.<br/>
		 * Initializes byte array as byte[] from String.<br/>
		 * @param str (String)
		 */
		public ByteBuffer(String str) 
			{
				// String.getBytes() and new String(bytes) use the platform default charset, so
				// non-ASCII text can give different bytes on different platforms.
				bytes = str.getBytes();
			}

		/**
		 * Replace bytes start to end with the passed bytes<br/>
		 * @param start the starting index to replace<br/>
		 * @param end the end index (exclusive) to replace<br/>
		 * @param replaceBytes the replacement bytes<br/>
		 * @throws ArrayIndexOutOfBoundsException if start < 0 or start > end<br/>		
		 */
		public void replace(int start, int end, byte[] replaceBytes) throws ArrayIndexOutOfBoundsException 
			{
				if (start < 0)
					throw new ArrayIndexOutOfBoundsException(start);
				if (start > end)
					throw new ArrayIndexOutOfBoundsException("start is greater than end");
				// The array grows to exactly end bytes, zero-filled past the old data. For
				// example, 4 bytes with replace(2, 6, ...) gives 6 bytes. When end is within the
				// length, the array itself is changed.
				if (end > bytes.length) 
					{
						byte[] tmp = new byte[end];
						System.arraycopy(bytes, 0, tmp, 0, bytes.length);
						bytes = tmp;
					}
				int length = end-start;
				//don't replace more than exists or is requested
				if (replaceBytes.length < length)
					length = replaceBytes.length;
				System.arraycopy(replaceBytes, 0, bytes, start, length);
			}

		/**
		 * Replaces bytes start to end with the byte[] value of the string.<br/>
		 * @param start the starting index to replace<br/>
		 * @param end the end index (exclusive) to replace<br/>
		 * @param str the replacement string<br/>
		 * @throws ArrayIndexOutOfBoundsException<br/>
		 */
		public void replace(int start, int end, String str) throws ArrayIndexOutOfBoundsException 
			{
				replace(start, end, str.getBytes());
			}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() 
			{
				return new String(bytes);
			}

		/**
		 * Checks equality of byte array<br/>
		 * @return A boolean value, true if equal otherwise false.<br/>
		 */
		public boolean equals(Object obj) 
			{
				boolean equals = false;
				// Compares contents, not identity, so two buffers over different arrays with equal
				// bytes are equal.
				if (obj instanceof ByteBuffer && Arrays.equals(getBytes(), ((ByteBuffer)obj).getBytes()))
					equals = true;
				return equals;
			}

		/**
		 * Hashes the contents, as equals() compares them.<br/>
		 */
		public int hashCode() 
			{
				return Arrays.hashCode(getBytes());
			}
			
			
		/**
		 * Returns the bytes.<br/>
		 * @return byte[]            
		 */
		public byte[] getBytes() 
			{
				return bytes;
			}
		
		
		/**
		 * Sets the bytes.<br/>
		 * @param bytesArg The bytes to set
		 */
		public void setBytes(byte[] bytesArg) 
			{
				this.bytes = bytesArg;
			}
	}
