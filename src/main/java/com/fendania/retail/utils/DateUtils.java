package com.fendania.retail.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class contains static utility methods to support standard Date and Time <br/>
 * related functionality used in the processing subsystem.<br/>
 */
public final class DateUtils
	{
	/**
	* This method allows the caller to specify the desired format to<br/>
	* parse the <b>rawDate</b> argument for.  The method will return a<br/>
	* string parsed according to the caller's request of the 4 digit<br/>
	* or 2 digit year portion of the date: yyyyMMdd or yyMMdd. <br/>
	* 	
	* @param rawDate yyyy/MM/dd - Format.
	* @param shortYearFormatRequested (boolean) true==parse year as 2 digit.
	* @returns String 6 digit=abbv year, or 8 digit==full year.
	 * @throws Exception 
	*/
	public static String getNumericDateFromTimeStamp(String rawDate, boolean shortYearFormatRequested) throws Exception
		{
		// The 8 character yyyyMMdd result is cut to yyMMdd by dropping its first two characters,
		// e.g. "20150609" becomes "150609".
		String result = DateUtils.getNumericDateFromTimeStamp(rawDate);
		if (shortYearFormatRequested)
			{
				if (result == null || result.length() < 2)
					{
						throw new Exception("Unexpected error occurred, numeric date string invalid length. Cannot substring.");
					}
				
				result = result.substring(2);
			}
		
		return result;
		}

	/**
	* This method returns the numeric representation of the <br/>
	* absolute date, containing the full 4 digit year for an<br/>
	* event.  Will return the full 8 digit date in numeric form.<br/>
	* 	
	* @param rawDate
	* @return numeric date yyyyMMdd
	 * @throws Exception 
	*/
	public static String getNumericDateFromTimeStamp(String rawDate) throws Exception
		{
		String Month = "";
		String Day = "";
		String Year = "";
		String result = "";
		
		// Only the length is checked. Characters 4 and 7 are skipped, not verified, so
		// "2015/06/09", "2015-06-09" and a longer timestamp all work.
		if (rawDate==null || rawDate.length() < 10)
			{
				throw new Exception("Invalid argument encountered.  Cannot substring rawDate due to invalid length or NULL. rawDate=" + rawDate);
			}
		
		try
			{
			
			// Fixed positions: year 0-3, month 5-6, day 8-9.
			Year = rawDate.substring(0, 4);
			Month = rawDate.substring(5, 7);
			Day = rawDate.substring(8, 10);
		
			result = Year + Month + Day;
			}
		catch (IndexOutOfBoundsException ex)
			{
				Log.logMessage(ILogger.ERROR_LEVEL, "DateUtils.getNumericDateFromTimeStamp()-Date[" + rawDate + "] could not be parsed to a numeric date.", ex);
				throw ex;
			}
			
		return result;
		}
	
	/**
	* This method returns the numeric representation of the <br/>
	* absolute time for an<br/>
	* event.  Will return the hours and minutes in numeric form.<br/>
	* 	
	* @param rawDate
	* @return numeric time HHmm
	 * @throws Exception 
	*/
	public static String getNumericTimeFromTimeStamp(String rawDate) throws Exception
		{
		String Hours = "";
		String Minutes = "";
		String result = "";
		
		// Hours are read from positions 11-12 and minutes from 14-15, as in "yyyy-MM-dd HH:mm:ss".
		// The separators at 10 and 13 are not checked.
		if (rawDate==null || rawDate.length() < 16)
			{
				throw new Exception("Invalid argument encountered.  Cannot substring rawDate due to invalid length or NULL. rawDate=" + rawDate);
			}
		
		try 
			{
		
				Hours = rawDate.substring(11, 13);
				Minutes = rawDate.substring(14, 16);
				
				//seconds are dropped
				result = Hours + Minutes;
			}
		catch (IndexOutOfBoundsException ex)
			{
				Log.logMessage(ILogger.ERROR_LEVEL, "DateUtils.getNumericTimeFromTimeStamp()-Date[" + rawDate + "] could not be parsed to a numeric time.", ex);
				throw ex;
			}
			
		return result;
		}

	
    /**
     * This method will create a GregorianCalendar from a standard<br/>
     * ISeries style date value.  Date must be in the correct <br/>
     * supported formats: yMMdd, yyMMdd .  A NULL return will indicate<br/>
     * a date of unsupported length.<br/>
     * <br/>
     * The method will simply test the argument date length to <br/>
     * automatically figure out which format it is formatted as. <br/>
	 * 
	 * @param iSeriesDate (String) arg of 5 or 6 digit date.
	 * @param centuryCode (boolean) true=20yy, false=19yy.
	 * @return (GregorianCalendar) the parsed date, or null on unsupported length.
	 */
	public static GregorianCalendar getCalendarDateFromISeriesDate(String iSeriesDate, boolean centuryCode) throws Exception
		{
			GregorianCalendar result = null;
			
			{
				String Year = "";
				String Month = "";
				String Day = "";
				
				int tempYear = -1; 
				int tempMonth = -1; 
				int tempDay = -1;
				
				// The whole string must parse as an int first, so null or non-numeric input throws
				// NumberFormatException before its length is seen. isIseriesDate() only rejects
				// values above 999999.
				boolean ok = DateUtils.isIseriesDate(new Integer(iSeriesDate).intValue());
				if (!ok)
					{
						throw new Exception("Argument passed is not valid iSeries Date");
					}
				
				// The format is chosen by string length, so leading zeros matter: "050609" is read
				// as yyMMdd, while "50609" is read as yMMdd.
				switch (iSeriesDate.length())
					{
						case 5: //yMMdd
						{
							Year = iSeriesDate.substring(0, 1);
							Month = iSeriesDate.substring(1, 3);
							Day = iSeriesDate.substring(3, 5);
						break;
						}
						
						case 6: //yyMMdd
						{
							Year = iSeriesDate.substring(0,2);
							Month = iSeriesDate.substring(2,4);
							Day = iSeriesDate.substring(4,6);
						break;
						}
						
						default:
						{
							// Any other length, such as "1231", returns null rather than throwing.
							return null;
							
						}
					}
				
				// Month and day are not range-checked. GregorianCalendar is lenient by default, so
				// a month of 13 or a day of 32 rolls forward instead of failing.
				tempYear = new Integer(Year).intValue();
				tempMonth = new Integer(Month).intValue();
				tempDay = new Integer(Day).intValue();
				
				// The century comes only from the flag, never from the current date.
				if (centuryCode)
					{
						tempYear = tempYear + 2000;
					}
				else
					{
						tempYear = tempYear + 1900;
					}
				
				//GregorianCalendar constructor uses a zero based MONTH.
				result = new GregorianCalendar(tempYear, tempMonth-1, tempDay);
				return result;
		
			}
		}
	
	
	/**
	 * Returns the current time as a string, in 24 hour or 12 hour (AM/PM) form.
	 * @param use24hr (boolean) true=24 hour clock.
	 * @return the time stamp string.
	 */
	public static String getTimeStamp(boolean use24hr)
		{
			String timeStamp = "";
			int milliSecond = 0;
			int amPm = 0;
			
			int hour24 = 0;
			int hour12 = 0;
			
			int min = 0;
			int second = 0;
			
			Calendar cal = Calendar.getInstance();

			// HOUR runs 0-11, so noon and midnight both show as 0 in 12 hour form. No field is
			// padded, e.g. "9:5:7.42".
			hour12 = cal.get(Calendar.HOUR);
			hour24 = cal.get(Calendar.HOUR_OF_DAY);
			
			min = cal.get(Calendar.MINUTE);
			second = cal.get(Calendar.SECOND);
			
			milliSecond = cal.get(Calendar.MILLISECOND);			
			
			//boolean amPmIndicator: 0=AM,1=PM
			amPm = cal.get(Calendar.AM_PM);
			
			if (use24hr)
				{
					timeStamp =  hour24 + ":" + min + ":" + second + "." + milliSecond;
				}
			else
				{
					timeStamp =  hour12 + ":" + min + ":" + second + "." + milliSecond + " ";
					
					if (amPm == 0) 
						{ 
							timeStamp += "AM"; 
						}
					else
						{
							timeStamp += "PM";
						}
					
				}
			return timeStamp;
		}
	

	/**
	 * This method is used to simply parse the time elapsed since the passed start<br/>
	 * as a "simple elapsed time".  The elapsed delta time is calculated as:<br/>
	 * <br/>
	 * <code>
	 * current_time - start_time = delta elapsed
	 * </code>
	 * <br/>
	 * All hours are collected into minutes.  The return value is of the format:<br/>
	 * "[mmm min,ss.mmmm sec]"<br/>
	 * <br/>
	 * If the startCal is NULL, the method will return "" (and will log an error). <br/>
	 * 
	 * @return (String) The simple elapsed time.
	 */
	public static String getSimpleElapsedTime(Calendar startCal)
		{
			if (startCal == null)
				{
					Log.logMessage(ILogger.ERROR_LEVEL,"Invalid NULL argument passed to method getSimpleElapsedTime(). startCal=" + startCal);
					return "";
				}
		
			String elapsedSimpleBuffer = "";
				
		  //milliseconds
		  Date d1 = startCal.getTime();
		  Date today = new Date();
		  long diff = today.getTime() - d1.getTime();
	
		  int secondsInMilli = 1000;
		  int minutesInMilli = secondsInMilli * 60;
		 
		  int elapsedMinutes = 0;
	
		  // Whole minutes are stripped first, then whole seconds, and what remains is
		  // milliseconds. For example, 125340 ms gives 2 min, 5 sec and 340 ms, printed as "[002
		  // min,05.0340 sec]".
		  while (diff >= minutesInMilli)
			{
			//increment minutes, keeping track of ticks.
			elapsedMinutes ++;
			diff = diff - minutesInMilli;
			}
		 
		  int elapsedSeconds = 0;
		  
		  while (diff >= secondsInMilli)
			{
			//increment seconds, keeping track of ticks.
			elapsedSeconds ++;
			diff = diff - secondsInMilli;
			}
		  
		  //we now have the ms remaining
		  
		  String elapsedMin = elapsedMinutes + "";
		  
		  // Minutes are padded to at least three digits; 1000 or more minutes print in full.
		  while (elapsedMin.length() < 3)
		  	{
			  	elapsedMin = "0" + elapsedMin;
		  	}
		  
		  String elapsedSec = elapsedSeconds + "";
		  
		  while (elapsedSec.length() < 2)
		  	{
			  	elapsedSec = "0" + elapsedSec;
		  	}
		  
		  elapsedSec = elapsedSec + ".";
		  
		  String elapsedMS = diff + "";
		  // Milliseconds are padded on the left, so 340 is printed as ".0340".
		  while (elapsedMS.length() < 4)
			{
				elapsedMS = "0" + elapsedMS;
			}
		  elapsedSimpleBuffer = "[" + elapsedMin + " min," + elapsedSec + elapsedMS +" sec]";
		  
		  return elapsedSimpleBuffer;
			
		}

	/**
	 * This method will return the current time in the ISeries format: hhmmss .<br/>
	 * Hours are not padded, so a single digit hour gives a 5 digit value.<br/>
	 * 
	 * @return the current time, or 0 if it could not be parsed.
	 */
	public static int getCurrentTimeInISeriesFormat()
		{
			StringBuffer timeString = null;
			GregorianCalendar calNow = null;
			Integer currentTime = null;
			int hour = 0;
			int minutes = 0;
			int seconds = 0;
			
			//init
			calNow = new GregorianCalendar();
			
			//now get the pieces and append.
			hour = calNow.get(Calendar.HOUR_OF_DAY);
			minutes = calNow.get(Calendar.MINUTE);
			seconds = calNow.get(Calendar.SECOND);
			
			timeString = new StringBuffer();
			// The hour is not padded, so 9:05:07 gives 90507 and 14:05:07 gives 140507. As ints,
			// both still compare in time order.
			timeString.append(hour);
			
			if (minutes < 10)
				{
					//minutes boundary pad 1 time
					timeString.append("0");
				}
			
			timeString.append(minutes);
			
			if (seconds < 10)
				{
					//seconds boundary pad 1 time
					timeString.append("0");
				}

			timeString.append(seconds);
			
			try
			{ 
				currentTime = new Integer(timeString.toString());
			} 
			catch (NumberFormatException ex)
			{
				Log.logMessage(ILogger.ERROR_LEVEL, "Unexpected NumberFormatException occurred in getCurrentTimeInISeriesFormat() while getting currentTime.",ex);
				
				//return zero, and let the calling application decide how to handle the error.
				timeString = null;
				calNow = null;
				currentTime = null;
				return 0;
			}
			
			timeString = null;
			calNow = null;
			
			return currentTime.intValue();

		}
	
	/**
	 * This method will convert a 5-6 digit iSeries short date to its long date equivalent.<br/>
	 * The method will throw a NumberFormatException if the value is above 999999.<br/>
	 * <br/>
	 * <em>Either year format is acceptable yyMMdd or yMMdd.  Also, an assumption is made based on the boolean<br/>
	 * value passed that the year prefix to the 4 digit year starts with 19 or 20 prefix.  Warning the current<br/>
	 * century is determined by the caller.</em><br/>
	 * <br/>
	 * @param currentCentury (boolean) true=20yy false=19yy.
	 * @return computed per specifications.
	 */
	public static int convertIseriesShortDateToLongDate(int iSeriesShortDate, boolean currentCentury) throws NumberFormatException
		{
			// Only the upper bound is checked, so negative values and digit groups that are no
			// real date pass.
			if (DateUtils.isIseriesDate(iSeriesShortDate) == false)
				{
					throw new NumberFormatException("DateUtils.convertIseriesShortDateToLongDate()-argument date format invalid.");
				}
			
			//parsing logic will assume correct formatting and treat as cardinal number.
			if (currentCentury)
				{
					// Plain addition: yyMMdd 150609 gives 20150609, and yMMdd 50609 gives
					// 20050609, so a one digit year becomes 0y.
					return iSeriesShortDate + 20000000;
				}
			else
				{
					return iSeriesShortDate + 19000000;					
				}
		}
	
	/**
	 * This time window check method returns true if the current system time<br/>
	 * Is before the when argument.
	 * 
	 * @param (int) A valid standard Iseries Integer time quantity of format: hhmmss .
	 * @return (boolean) result of comparison: true=current time is before, false==current time is not before.
	 */
	public static boolean isCurrentTimeBefore(int when)
		{
			int now = DateUtils.getCurrentTimeInISeriesFormat();
			return DateUtils.isTimeBefore(now, when);
		}
	
	/**
	 * This time window check method returns true if the argument time<br/>
	 * Is before the when argument.
	 * 
	 * @param (int) A valid standard Iseries Integer time quantity of format: hhmmss .
	 * @return (boolean) result of comparison: true=time is before, false==time is not before.
	 */
	public static boolean isTimeBefore(int time, int when)
		{
		    // Compares plain hhmmss ints. Unlike the window methods, no midnight wrap is applied.
		    if (time < when)
		    	{
		    	    return true;
		    	}
		    
			return false; 
		}
	
	/**
	 * This time window check method returns true if the current system time<br/>
	 * Is after the when argument.
	 * 
	 * @param (int) A valid standard Iseries Integer time quantity of format: hhmmss .
	 * @return (boolean) result of comparison: true=current time is after, false==current time is not after.
	 */
	public static boolean isCurrentTimeAfter(int when)
		{
		    int now = DateUtils.getCurrentTimeInISeriesFormat();
		    return DateUtils.isTimeAfter(now, when);			
		}
	
	/**
	 * This time window check method returns true if the argument time<br/>
	 * Is after the when argument.
	 * 
	 * @param (int) A valid standard Iseries Integer time quantity of format: hhmmss .
	 * @return (boolean) result of comparison: true=time is after, false==time is not after.
	 */
	public static boolean isTimeAfter(int time, int when)
		{
		    if (time > when)
		    	{
		    	    return true;
		    	}
		    
			return false; 
		}
	
	/**
	 * This method will parse the 5 or 6 digit iSeries date format <br/>
	 * yMMdd or yyMMdd and return a Java Gregorian Calendar Date object. <br/>
	 * The year is taken as 20yy and must be the current year.<br/>
	 * <br/>
	 * This method will throw an exception on NULL, length error or a<br/>
	 * year other than the current one.<br/>
	 * 
	 * @param iSeriesDateString (String) iSeries date
	 * @return (GregorianCalendar) the parsed date.
	 */
	public static GregorianCalendar iSeriesDateToGregorianCalendar(String iSeriesDateString) throws Exception
		{
		    	GregorianCalendar result = null;
		    	Integer year = null;
		    	Integer month = null;
		    	Integer day = null;
		    	Integer test = null;
		    	
		    	if (iSeriesDateString == null)
		    	    {
		    	        	throw new Exception("Invalid NULL argument encountered in iSeriesDateToGregorianCalendar() method.");
		    	    }
		    	
		    	// new Integer throws NumberFormatException on non-numeric text, before the length
		    	// checks below.
		    	test = new Integer(iSeriesDateString);
		    	
		    	if (DateUtils.isIseriesDate(test.intValue()) == false)
		    	    {
		    	        throw new Exception("iSeriesDateToGregorianCalendar()-arg is not 6 digit ISeries date.");
		    	    }
		    	
		    	//6 digit iSeries date yyMMdd.
		    	if (iSeriesDateString.length() == 6)
		    	    {
		    		year = new Integer(iSeriesDateString.substring(0, 2));
		    		month = new Integer(iSeriesDateString.substring(2, 4));
		    		day = new Integer(iSeriesDateString.substring(4, 6));
		    	    }
		    	else
		    	    {
		    		//Assume a 5 character date yMMdd
		    		if (iSeriesDateString.length() == 5)
		    	    {
		    		    year = new Integer(iSeriesDateString.substring(0, 1));
			    		month = new Integer(iSeriesDateString.substring(1, 3));
			    		day = new Integer(iSeriesDateString.substring(3, 5));
		    	    }
		    	else
		    	    {
		    		//Method arg is not a valid length for the parser.
		    		throw new Exception("iSeriesDateToGregorianCalendar()-argument is not a 5 or 6 length string, cannot parse.");
		    	    }
		    	    }
		    	

		    	// The year is read as 20yy and must equal the current year, otherwise an Exception
		    	// is thrown.
		    	int thisYear = DateUtils.getFullYearFromAbbreviatedYear(year.intValue());
		    	
		    	result = new GregorianCalendar(thisYear,  month.intValue() - 1, day.intValue());
	
		    	return result;
		}

	/**
	 * This method will obtain the current year and compare it to the passed<br/>
	 * abbreviated year taken as 20yy.  The values must match.
	 * 
	 * @return The current full year.
	 * @throws Exception if the argument year is not the current year.
	 */
	private static int getFullYearFromAbbreviatedYear(int abbreviatedYear) throws Exception
		{
			Calendar thisCal = null;
			int thisYear = 0;
			
			thisCal = Calendar.getInstance();
			thisYear = thisCal.get(Calendar.YEAR);

			// A one digit year from a 5 character date, e.g. 5, becomes 2005.
			int convertedArgyear = 2000 + abbreviatedYear;
			
			if (thisYear - convertedArgyear != 0)
				{
					//All dates MUST be within the same year. Simple check.
					throw new Exception("Argument Date not within same year as current year.");
				}
			
			return thisYear;

		}

	/**
	 * This time window support routine will take int times in standard Iseries format, <br/>
	 * and determine if the current time is between the window specified. <br/>
	 * <br/>
	 * If the end time is less than or equal to start, the end time will be<br/>
	 * adjusted by 240000, and the current time also if it is before the start. <br/>
	 * <br/>
	 * 
	 * @param (int) Iseries Window time arg start.
	 * @param (int) Iseries Window time arg end.
	 * @return (boolean) Current system time in method is between the window.
	 */
	public static boolean isCurrentTimeBetweenWindow(int startValue, int endValue) throws NumberFormatException
		{
			// getCurrentTimeInISeriesFormat() returns 0 on failure, which is then tested as
			// midnight.
			int now = DateUtils.getCurrentTimeInISeriesFormat();
			return DateUtils.isTimeBetweenWindow(now, startValue, endValue);
		}
	

	/**
	 * This time window support routine will take int times in standard Iseries format, <br/>
	 * and determine if the current time is after the window specified. <br/>
	 * <br/>
	 * If the end time is less than or equal to start, the end time will be<br/>
	 * adjusted by 240000, and the current time also if it is before the start. <br/>
	 * <br/>
	 * 
	 * @param (int) Iseries Window time arg start.
	 * @param (int) Iseries Window time arg end.
	 * @return (boolean) Current system time in method is after the window.
	 */
	public static boolean isCurrentTimeAfterWindow(int startValue, int endValue) throws NumberFormatException
		{
			int now = DateUtils.getCurrentTimeInISeriesFormat();
			return DateUtils.isTimeAfterWindow(now, startValue, endValue);
		}
	

	/**
	 * This is an internally used support routine for support of the main<br/>
	 * time validation methods.  The method will simply compare<br/>
	 * timeToTest against the window for an "after" result. <br/>
	 *  
	 * @param (int) The curent Iseries time to test.
	 * @param (int) TimeWindow.startTime.
	 * @param (int) TimeWindow.endTime.
	 * @return (boolean) True=timeToTest is after startTime and endTime.
	 * @throws NumberFormatException
	 */
	public static boolean isTimeAfterWindow(int timeToTest, int startOfWindow, int endOfWindow) throws NumberFormatException
		{
			int startTime = startOfWindow;
			int endTime = endOfWindow;
			int now = timeToTest;
			
			if (DateUtils.isIseriesDate(now) == false || 
				DateUtils.isIseriesDate(startTime) == false || 
				DateUtils.isIseriesDate(endTime) == false)
				{
					throw new NumberFormatException("isTimeAfterWindow()-one or more args are not 6 digit ISeries dates.");
				}
			
			boolean afterWindow = false;
			boolean spanMidnight = false; 
			
			// end <= start means the window crosses midnight. Equal start and end count as a full
			// wrap, not an empty window.
			if (endTime <= startTime)
				{
				    spanMidnight = true;
				}
				
			if (spanMidnight)
				{
					//move the window end (and a time before the start) past midnight.
					endTime += 240000;
					
					// A time before the start falls after midnight, so it is moved into the next
					// day.
					if (now < startTime)
					    {
					        now += 240000;
					    }
				}
				
				
			// Example: the window 220000 to 060000 becomes 220000 to 300000. 070000 becomes 310000
			// and is after the window, while 230000 is inside it.
			if (now > startTime)
				{
					//maybe..see if after endTime.
					if (now > endTime)
						{
							//true, the time is after the window.								
							afterWindow = true;
						}
						
				} 
	
			
			return afterWindow;
		}

	/**
	 * This is an internally used support routine for support of the main<br/>
	 * time validation methods.  The method will simply compare<br/>
	 * timeToTest against the window for an "in window" result. <br/>
	 *  
	 * @param (int) The curent Iseries time to test.
	 * @param (int) TimeWindow.startTime.
	 * @param (int) TimeWindow.endTime.
	 * @return (boolean) True=timeToTest between startTime and endTime.
	 * @throws NumberFormatException
	 */
	public static boolean isTimeBetweenWindow(int timeToTest, int startOfWindow, int endOfWindow) throws NumberFormatException
		{

			int now = timeToTest;
			int startTime = startOfWindow;
			int endTime = endOfWindow;
			
			if (DateUtils.isIseriesDate(now) == false || 
				DateUtils.isIseriesDate(startTime) == false || 
				DateUtils.isIseriesDate(endTime) == false)
				{
					throw new NumberFormatException("isTimeBetweenWindow()-one or more args are not 6 digit ISeries dates.");
				}
			
			boolean inWindow = false;
			boolean spanMidnight = false; 
			
			if (endTime <= startTime)
				{
				    spanMidnight = true;
				}
				
			if (spanMidnight)
				{
					//move the window end (and a time before the start) past midnight.
					endTime += 240000;
					
					if (now < startTime)
					    {
					        now += 240000;
					    }
				}
				
				
			
			// Both ends are inclusive. Example: the window 220000 to 060000 becomes 220000 to
			// 300000. 030000 becomes 270000 and is in the window, while 130000 becomes 370000
			// and is not.
			if (now >= startTime)
				{
					//maybe..see if on or before endTime.
					if (now <= endTime)
						{
							//true, the system time is between the times inclusive.								
							inWindow = true; //inlcudes scenario where current time is equal to the time window.
						}
						
				} 
	
			
			return inWindow;
		}
	
	/**
	 * This method will test an integer argument to see if it<br/>
	 * can be an iSeries date or time value.<br/>
	 * This test will allow a maximum 6 digit value;<br/>
	 * any value above this limit is invalid.<br/>
	 * <br/>
	 * @param (int) argument to test.
	 * @return (boolean) true==valid arg, false==invalid arg.
	 */
	public static boolean isIseriesDate(int arg)
		{
			// Only the upper bound is tested, so negative values are accepted.
			if (arg > 999999)
				{
					return false;
				}
			return true;
		}
	
	
	
	/**
	 * This method will test a long argument to see if it<br/>
	 * can be an iSeries date or time value.<br/>
	 * This test will allow a maximum 6 digit value;<br/>
	 * any value above this limit is invalid.<br/>
	 * <br/>
	 * @param (long) argument to test.
	 * @return (boolean) true==valid arg, false==invalid arg.
	 */
	public static boolean isIseriesDate(long arg)
		{
			if (arg > 999999L)
				{
					return false;
				}
			return true;
		}
	
	
	/**
	 * This method is used to simply return a string representation of the system date.
	 * The format paramater can be any format Patern supported by the java API.
	 * <p>
	 * 
	 * @param format (string) The date Patern to use as the formatter for the return value.
	 * @return (string) The current system date as a string in the desired format.
	 * @throws Exception on null argument.
	 */
	public static String getCurrentDate(String format) throws Exception
		{
			if (format == null)
				{
					throw new Exception("Invalid NULL argument passed to getCurrentDate() method.");
				}
			
			String datenewformat = null;
			
			java.util.Date today = new java.util.Date();
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			// An invalid pattern throws IllegalArgumentException.
			java.text.SimpleDateFormat formatter =  new java.text.SimpleDateFormat(format);
			
			datenewformat = formatter.format(today);
			
			return datenewformat;
			
		}

	/**
	 * This method will indiscriminantly filter all non numberic digit characters from the passed date string. 
	 * 
	 * @param dateString (String) The datestring to filter 
	 * @return (String) A filtered RAW date string. 
	 * @throws none, WARNING!!!! NULL argument returns ""
	 */
	public static String removeNonNumericFromDateString(String dateString)
		{
			if (dateString == null)
				{
					Log.logMessage(ILogger.ERROR_LEVEL, "Invalid argument encountered in removeNonNumericFromDateString(). dateString is NULL");
					return "";
				}
			
			char nextChar = ' ';
			StringBuffer result = new StringBuffer();
			
			char[] charArray = dateString.toCharArray();
			int arrayLength = charArray.length;
			
			for (int i=0; i<arrayLength; i++)
				{
					nextChar = charArray[i];
					
					try 
						{
							// parseInt on one character accepts any Unicode decimal digit, not
							// only 0-9, and rejects a lone '+' or '-'.
							Integer.parseInt(String.valueOf(nextChar));
							result.append(nextChar);
						} 
					catch (NumberFormatException nfex) 
						{
							//not a digit, skip it.
						}
						
				}
			
			charArray = null;
			
			return result.toString();
		}
	
	
	/**
	 * This method will return the String Month value given the integer month
	 * 
	 * @param month (int) The integer value of the month (1-12)
	 * @return (String) the String value of the month, or "" if out of range
	 */
	public static String getMonthFromIntValue(int month)
		{
		// The month is 1-based here, unlike Calendar.MONTH, which is 0-based.
		switch (month)
			{
				case 1:
					return "January";
				case 2:
					return "February";
				case 3:
					return "March";
				case 4:
					return "April";
				case 5:
					return "May";
				case 6:
					return "June";
				case 7:
					return "July";
				case 8:
					return "August";
				case 9:
					return "September";
				case 10:
					return "October";
				case 11:
					return "November";
				case 12:
					return "December";
				default:
					return "";
			}
		}
	
	/**
	 * This static method parses a date String in a format defined
	 * by the caller.<br/>
	 * <br/>
	 * @param dateString (string) The date to be parsed.
	 * @param formatString (string) The format string as would be passed to SimpleDateFormat object.
	 * @return (Date) The parsed Date object.
	 * @throws ParseException on null arguments or data format problem.
	 */
	public static Date getDateFromDateString(String dateString, String formatString) throws ParseException
		{
			if (dateString == null || formatString == null)
				{
					throw new ParseException("Invalid argument encountered in getDateFromDateString().  One or more values are NULL.", 0);
				}
			
			DateFormat df = new SimpleDateFormat(formatString);
			// DateFormat.parse(String) is lenient by default and may stop before the end of the
			// text, so trailing characters do not cause a ParseException.
			Date myDate = df.parse(dateString);
			
			return myDate;
			
		}
	
	/**
	 * This method is a common use parsing method to format date and<br/>
	 * time values.  It will return a given date/time in the form requested<br/>
	 * by the caller.<br/>
	 * 
	 * @param dateArg The client provided Date argument to be formatted.
	 * @param formatString The format string to use.
	 * @return The formatted String, or null on null or blank arguments.
	 */
	public static String getFormattedDateString(java.util.Date dateArg, String formatString)
		{
			if (dateArg == null 
				|| formatString == null 
				|| formatString.trim().equals(""))
				{
					// Returns null rather than throwing, unlike getDateFromDateString().
					return null;
				}
			
			SimpleDateFormat format = new SimpleDateFormat(formatString);
			return format.format(dateArg);
			
		}
	
	
	}
