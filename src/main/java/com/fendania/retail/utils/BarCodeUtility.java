package com.fendania.retail.utils;

/**
 * This class contains static utility methods for barcode processing.<br/>
 */
public class BarCodeUtility
	{

	/**
	 * This method getBeanStoreBarCode() appends a mod 10 check digit to the passed<br/>
	 * digit string.  The method will throw an exception on a null argument.  If the<br/>
	 * string contains any non digit character the value "" is returned.<br/>
	 * <br/>
	 * Digits are weighted from the right, every other digit (starting with the last)<br/>
	 * being multiplied by 3.<br/>
	 *
	 * @param data - <b>REQUIRED.</b> (String)
	 * @return (string) The data followed by its check digit.
	 */
	public static String getBeanStoreBarCode(String data) throws Exception
		{
			int mod10Chk = 0;
			int sum = 0;
			if (data == null)
				{
					throw new Exception("Invalid null argument passed to method. 'data' arg is NULL.");
				}
		
			//method signature/parameters: String, radix.
			int length = data.length();
			// i counts from the rightmost character, so i = 1, 3, 5... get weight 3.
			for (int i=1; i<=length; i++)
				{ 
					int value = Character.digit(data.charAt(length-i), 10);
					if (value == -1)
						{
							// A single non-digit, such as a space or dash, discards the whole
							// value.
							return ""; //This method does not allow processing invalid Info1 strings at this level.
						}
					
					if (((i-1)%2) == 0)
						{
							//if even..
							value = value * 3;
						}
					
					sum += value;
				}
		
			// Worked example for "12345": 5*3 + 4 + 3*3 + 2 + 1*3 = 33, and 33 % 10 = 3, so the
			// check digit is 7 and the result is "123457".
			mod10Chk = sum%10;
			// The outer % 10 gives 0 instead of 10 when the sum is a multiple of 10, so an empty
			// string returns "0".
			return data + Integer.toString((10-mod10Chk)%10,10);
			
		}
	


	/**
	 * This method getGSABarCode() builds the barcode from fixed positions of the<br/>
	 * passed string.  On a null argument or a string shorter than 33 characters<br/>
	 * the value "" is returned.<br/>
	 * <br/>
	 * This method is only used if no prefix has been provided.<br/>
	 * The value is expected to be date + store + register + trans #.<br/>
	 *
	 */
	public static String getGSABarCode(String data)
		{
			String result = "";
			if (data == null)
				{
					//return blank, invalid data.
				}
			else
				{
					// 33 is the exclusive end of the last field. The result is 6 + 3 + 3 + 4 = 16
					// characters.
					if (data.length() >= 33)
						{
							String Date = "";
							String Store = "";
							String Register = "";
							String Transaction = "";				
							
							Date = data.substring(2, 8);
							Store = data.substring(10, 13); //NOTE: String.substring() method upperbound index is <Exclusive> !!!!!!
							Register = data.substring(20, 23);
							Transaction = data.substring(29, 33);
							
							result = Date + Store + Register + Transaction;
						}
					else
						{
							//data is invalid length do not process..
						}
					
				}
			
			return result;
			
		}

	/**
	 * This method is static utility to get the correctly formatted barcode for<br/>
	 * this subsystem.<br/>
	 * <br/>
	 * With a prefix, store + till + transaction (at least 25 characters) is reduced<br/>
	 * to fixed positions, given a check digit and placed after the prefix; a shorter<br/>
	 * value yields "".  Without a prefix the GSA barcode of<br/>
	 * date + store + till + transaction is returned.<br/>
	 *
	 * @param prefix (optional, String) The prefix value to be placed in front of the barcode.  This<br/>
	 * value is NULL if no prefix is in use.
	 * @return (String) The final barcode value.
	 */
	public static String getBarCodeWithPrefix(String prefix,  String date, String store, String till, String transaction) throws Exception
		{
		String barcode = "";
		String Info1 = "";
		String trimmedPrefix = "";
		String Pstore = "";
		String Ptill = "";
		String Ptrans = "";
		String info = " ";
		String results = store + till + transaction;		
		if (prefix == null)
			{
				trimmedPrefix = "";
			}
		else
			{
				trimmedPrefix = prefix.trim();
			}
		
		if ((trimmedPrefix != null) && (!trimmedPrefix.equals("")))
			{
				// 25 is the exclusive end of Ptrans, and Info1 is 4 + 4 + 8 = 16 characters before
				// the check digit. A shorter value leaves barcode as "".
				if (results.length() >=25)
				{
					Pstore = results.substring(1, 5);
					Ptill = results.substring(11, 15);
					Ptrans = results.substring(17, 25);
					Info1 = Pstore + Ptill + Ptrans;
					// The prefix is used trimmed. If Info1 holds a non-digit, getBeanStoreBarCode()
					// returns "" and only the prefix remains.
					barcode = trimmedPrefix + BarCodeUtility.getBeanStoreBarCode(Info1);
				}
			}
		else
			{
				info = date + store + till + transaction;							
				barcode = BarCodeUtility.getGSABarCode(info);
			}

		return barcode;
		}

	
	
}
