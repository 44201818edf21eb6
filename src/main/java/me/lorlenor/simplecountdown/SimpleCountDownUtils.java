package me.lorlenor.simplecountdown;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleCountDownUtils {

	/**
	 * Returns the converted amount of seconds given. E.g. 30 seconds is converted to "30 seconds".
	 * Note that if you want the plural 'seconds', you have to have a number smaller OR bigger than 1.
	 * @param time The amount of seconds
	 * @return A string containing the converted time, with or without plural form
	 */
	public static String getTimeAsString(int time)
	{
		String result = "";
		
		// Whole hours, then whole minutes of what is left. For 7400 seconds: 2 hours, 200 left,
		// then 3 minutes, 20 left, so "2 hours 3 minutes and 20 seconds".
		int hours = time / 3600;
		
		time = time - hours * 3600;
		
		int minutes = time / 60; 
		
		time = time - minutes * 60;
		
		int seconds = time;
		 
		
		// Zero or negative input prints no part at all and yields an empty string, e.g. -1 gives
		// seconds -1.
		if (hours > 0)
		{
			if (hours == 1)
			{
				result = result.concat(hours + " hour ");
			} else 
			{
				result = result.concat(hours + " hours ");
			}

		}
		
		if (minutes > 0)
		{
			if (minutes == 1)
			{
				result = result.concat(minutes + " minute ");
			} else
			{
				result = result.concat(minutes + " minutes ");
			}

		}
		
		if (seconds > 0)
		{
			// If there are any minutes or hours, connect it with the next part
			if (minutes > 0 || hours > 0) {result = result.concat("and ");}
			
			if (seconds == 1)
			{
				result = result.concat(seconds + " second");
			} else
			{
				result = result.concat(seconds + " seconds");
			}

		}
		
		return result;
		
	}
	
	/**
	 * Converts the given string to an amount of time, but without the text attached. 
	 * E.g. '2h3m20s' is converted to the amount 7400
	 * @param argument The argument to convert
	 * @return An integer containing the amount of seconds 
	 * @throws NumberFormatException if a digit run is beyond int range
	 * @throws ArithmeticException if the total is beyond int range
	 */
	public static int convertStringToTime(String argument)
	{
		int res = 0;
		
		// String is trimmed before and after.
		argument = argument.trim();
		
		String hoursString, minutesString, secondsString;
		
		// Every part is optional, so units must come in h, m, s order and any may be left out,
		// e.g. "2h20s" gives 7220.
		Pattern pattern = Pattern.compile("((\\d+)h)?((\\d+)m)?((\\d+)s)?"); 
		Matcher matcher = pattern.matcher(argument);
		
		// With every part optional, find() always matches, possibly with an empty match at the
		// start. So "abc" gives 0, and "3m2h" gives 180 because matching stops before the "2h".
		matcher.find();
		
		hoursString = matcher.group(2);
		minutesString = matcher.group(4);
		secondsString = matcher.group(6);
		
		if (hoursString != null)
		{
			res = Math.addExact(res, Math.multiplyExact(Integer.parseInt(hoursString), 3600));
		}
		
		if (minutesString != null)
		{
			res = Math.addExact(res, Math.multiplyExact(Integer.parseInt(minutesString), 60));
		}
		
		if (secondsString != null)
		{
			res = Math.addExact(res, Integer.parseInt(secondsString));
		}
		
		return res;
		
	}
	
}
