package com.fendania.retail.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class StringUtils
{
	final static int               BYTE_MASK = 0xFF;
	final static byte          LOW_HALF_MASK = 0x0F;
	final static byte         HIGH_HALF_MASK = (byte)0xF0;
	final static char     NUMERIC_ASCII_MASK = '0';
	
	/**
	 * This method will take the passed in string sourceString and
	 * zero-pad it to meet the length defined by totalLength. The 
	 * string will be padded on the left meaning zero characters will be added
	 * to the left of the sourceString until it is equal in length to totalLength.
	 * The source string will be trimmed before the operation is performed.
	 * If the length of the source string is >= totalLength, then an exception
	 * is thrown.  If sourceString is NULL an exception is thrown also.
	 * 
	 * Example:  If sourceString is "123" and totalLength is 5, this method
	 * would return "00123"
	 * 
	 * If totalLength was specified as "2", the method would throw an exception 
	 * 
	 * @param sourceString  String to zero pad
	 * @param totalLength Desired total String length 
	 * @return The zero padded string
	 * @throws Exception
	 */
	public static String zeroPadLeft(String sourceString, int totalLength) throws Exception
	{
		if (sourceString==null) {
			String errMsg = "Invalid argument in zeroPadLeft() encountered.  'sourceString' argument is NULL.";
			Log.logMessage(ILogger.ERROR_LEVEL, errMsg);
			throw new Exception(errMsg);
		}
		String returnString = sourceString;
		int iLength = sourceString.trim().length();
		// A trimmed length equal to totalLength also throws, so the result is always strictly
		// longer than the input. The result is built from the trimmed text.
		if (iLength<totalLength) {
			returnString = replicate("0", totalLength-iLength) + sourceString.trim();
		}
		else {
			String errMsg = "Length of source string is greater than desired total length. Cannot perform zero pad operation.";
			Log.logMessage(ILogger.ERROR_LEVEL, errMsg);
			throw new Exception(errMsg);
		}
		return returnString;
	}
	
	
	
	/**
	 * This method will take the input String and convert the characters to "Proper" case. The first character
	 * will be uppercase.  If a character is a space (" ") then the next character will be uppercase and all
	 * subsequent characters will be lowercase until another space character is encountered.
	 * 
	 * Example: if input is "john q. public", the method will return "John Q. Public".  If input is "JOHN",
	 * the method will return "John" 
	 * 
	 * @param input String to parse and process for proper casing
	 * @return The input String with proper casing, if input is NULL, returns empty String ""
	 */
	public static String rightCase(String input) {
		if (input==null) {
			Log.logMessage(ILogger.WARN_LEVEL, "Warning, encountered invalid NULL argument in rightCase().  Returning empty string");
			return "";
		}
		String sOut = "";
		boolean beginning = true;
		int length = input.length();
		for (int i=0; i<length; i++) {
			if (beginning==true) {
				sOut += input.substring(i,i+1).toUpperCase();
				beginning = false;
			}
			else {
				// Only a space starts a new word, and the space itself is kept. With two spaces in
				// a row the second one uses up the uppercase turn, so "a  b" gives "A  b".
				if (input.substring(i,i+1).equals(" ")) {
					beginning = true;
				}
				sOut += input.substring(i,i+1).toLowerCase();
			}
		}
		return sOut;
	}
	
	/**
	 * This method will take toReplicate and repeat it howMany times.
	 * 
	 * Example, replicate("0", 3) will return "000"
	 * 
	 * @param toReplicate String to replicate
	 * @param howMany How many times to replicate toReplicate
	 * @return The replicated String
	 */
	public static String replicate(String toReplicate, int howMany)
	{
		if (toReplicate==null) {
			return "";
		}
		String sReturn = "";
		for (int i=0; i<howMany; i++) {
			sReturn += toReplicate;
		}
		return sReturn;
	}
	
	
	public static int safeStringToInt(String rawData)
	{
		if (rawData==null) {
			return 0;
		}
		int rc = 0;
		try {
			if (rawData.trim().equals("")) {
				rc = 0;
			}
			else {
				// The trimmed value is parsed, so " 12" gives 12.
				// Null, blank and unparsable input all return 0.
				rc = Integer.parseInt(rawData.trim());
			}
		}
		catch (NumberFormatException e) {
			Log.logMessage(
				ILogger.ERROR_LEVEL,
				"StringUtils.safeStringToInt could not convert ["+rawData+"]",
				e);
			rc = 0;
		}
		return rc;
	}
	
	
	/**
	 * Utility method to convert a byte[] buffer into a String
	 * @param buffer
	 * @return A String representation of the passed in byte[] buffer.
	 */
	public static String bufferToString(
		byte[] buffer,
		int begin, 
		int length)
	{
		StringBuffer temp = new StringBuffer();
		
		for (int i=0; i<length; i++) {
			// Each byte is masked to 0-255, so bytes 0x80 to 0xFF become chars U+0080 to
			// U+00FF. begin plus length must not run past the end of the buffer.
			temp.append((char)(buffer[i+begin] & BYTE_MASK));
		}
		
		return temp.toString();
	}

    
	public static String pad(String str, int length, char padChar, boolean padLeft) {
        String tmp = str;
        if (tmp==null) {
        	tmp = "";
        }
        
        if(length>tmp.length()) {
        	int padCount = length - tmp.length();
        	
        	if(padLeft) {
        		for(int i=0; i<padCount; i++) {
        			tmp = padChar + tmp;
        		}
        	} else {
        		for(int i=0; i<padCount; i++) {
        			tmp += padChar;
        		}
        	}
        }
        else if (tmp.length()>length) {
        	if (padLeft) {
        		tmp = tmp.substring(tmp.length()-length);
        	}
        	else {
        		tmp = tmp.substring(0,length);
        	}
        }
        
        return tmp;
    }
	
	
	public static String getAmountString(Object o) throws Exception {
		String amountString = "";
		
		if (o != null) {
			amountString = o.toString().trim();
			
			if (amountString.startsWith("-"))
				amountString = amountString.substring(1);
			int index = amountString.indexOf(".");
			if (index!=-1 && index == amountString.length()-2) {
				amountString += "0";
			}
			if (index==-1) {
				amountString = amountString + ".00";
			}
			int dotIndex = amountString.indexOf('.');
			
			// After the sign is dropped and the fraction is padded, the decimal point is removed.
			// For example, "-1,234.5" becomes "1,234.50", then "1,23450", and after commas are
			// dropped it is "123450". Only a single fraction digit is padded, so three or more
			// fraction digits stay as they are.
			amountString = amountString.substring(0, dotIndex) 
						 + amountString.substring(dotIndex+1);
			// Leading zeros go, but an all-zero amount keeps one digit: "0" becomes "000" and then
			// "0". Likewise "0.05" becomes "5".
			amountString = stripLeading(amountString, "0");
			
			String newAmountString = "";
			char comma = ',';
			for (int i = 0; i < amountString.length(); i++) {
				if (amountString.charAt(i) != comma) {
					newAmountString += amountString.charAt(i);
				}
			}
			amountString = newAmountString;
		}
		
		return amountString;
	}

	
	
	/**
	 * This method will strip all leading occurrences of patternToStrip from s
	 * 
	 * @param s
	 * @param patternToStrip
	 * @return
	 * @throws Exception
	 */
	public static String stripLeading(String s, String patternToStrip)
	throws Exception
	{
		if (s==null || patternToStrip==null) {
			throw new Exception(
				"Invalid NULL argument encountered. Cannot parse NULL String. " +
				"s=" + s + " patternToStrip=" + patternToStrip);
		}
		String newString = s;
		// Removal stops once the string equals the pattern, so stripping "0" from "000" leaves "0"
		// rather than an empty string. Each match removes the whole pattern.
		while (newString.startsWith(patternToStrip) && !newString.equals(patternToStrip)) {
			newString = newString.substring(Math.max(1, patternToStrip.length()));
		}
		return newString;
	}

	/**
	 * This method will pack an ASCII String with ASCII characters ('1','2'...) into a byte[].
	 * Example: if the input is "490310", the output would be { 0x49, 0x03, 0x10 }
	 * 
	 * If the input String contains and odd number of characters, this method will pad the
	 * String with the character '0'.  So, for example, if the input was "4903105" then the
	 * method would return { 0x49, 0x03, 0x10, 0x50 } 
	 * 
	 * 
	 * @param   unPacked   String of ASCII numbers
	 * @return  Byte array of packed ASCII String
	 */
	public static byte[] packASCII(String unPacked) {
		
		String results = unPacked;
		
		if(results == null) {
			Log.logMessage(ILogger.ERROR_LEVEL, "Invalid NULL argument encountered in packASII(). Using default empty String.");
			results = "";
		}
	
		if(results.length() % 2 == 1)
			results += '0';
		byte[] data = new byte[results.length() / 2];
		
		// The loop has no braces, so its body is only the assignment below. The return runs once,
		// after every pair has been packed. A null input packs to an empty array.
		for(int i=0, j=0; i < results.length(); i += 2, j++)

			data[j] = (byte)(((results.charAt(i) & LOW_HALF_MASK) << 4) + (results.charAt(i + 1) & LOW_HALF_MASK));
			return data;
	}
	

	
	
	
	
	/**
	 * This method returns to you a String representation of a stack trace from a passed in Exception or Error or Throwable
	 * by using a StringWriter object.   
	 * 
	 * @param aThrowable  Exception/Error (Throwable) for which you want to get a printable stack trace
	 * @param getFirstLineOnly  A boolean you can set which says, "Don't send me back the whole stack trace, just the first
	 * 							line or to you" (true = just want first line, false = want it all
	 * @return Full stack trace as a String or the first line of the stack trace as a String
	 */
	public static String getStackTraceAsString(Throwable aThrowable, boolean getFirstLineOnly) {
		
	    if(aThrowable == null)
	    	return null;
	    
	   String returnValue = null;
	    String separatorChar = System.getProperty("line.separator");
	    Writer wtr = new StringWriter();
	    PrintWriter printWriter = new PrintWriter(wtr);
	    aThrowable.printStackTrace(printWriter);
	    String fullTrace = wtr.toString();
	    returnValue = fullTrace;
	    if(getFirstLineOnly) {
	    	// printStackTrace ends its lines with line.separator, so the first match ends the
	    	// message line.
	    	int idx = fullTrace.indexOf(separatorChar);
	    	if(idx != -1)
	    		returnValue = fullTrace.substring(0,idx);
	    }
	    
	    return returnValue;
	}
	
	
	public static String removeNonNumericFromString(String arg) {
		StringBuffer result = new StringBuffer();
		if(arg == null)
			return null;
		char[] charArray = arg.toCharArray();
		int arrayLength = charArray.length;
		for(int i=0; i < arrayLength; i++) {
			char c = charArray[i];
			try {
				// A lone sign character such as '-' or '+' fails to parse and is skipped. Any
				// character Java treats as a decimal digit is kept.
				Integer.parseInt(String.valueOf(c));
			} catch(NumberFormatException ne) {
				continue;
			}
			result.append(c);
		}
		return result.toString();
	}
	
	
	
}
