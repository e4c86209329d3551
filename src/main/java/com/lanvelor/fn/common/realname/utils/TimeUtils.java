/*
 * Converts between epoch timestamps, Date objects and formatted strings using SimpleDateFormat in
 * the default locale and time zone, and compares or counts calendar days. getDate accepts seconds
 * or milliseconds.
 */
package com.lanvelor.fn.common.realname.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils  {
	
	/**
	 * The pattern ends in a space, so getDateString output carries a trailing space.
	 */
	private static final String DATE_TO_DAY_FORMAT = "yyyy-MM-dd ";
	private static final String DATE_TO_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";


	//时间戳转Date
	public static Date getDate(long time) {
		/**
		 * 秒级时间戳转为毫秒
		 */
		if(time < 1E10F) {
			// Values below 1e10 are taken as seconds, so 1700000000 becomes 1700000000000 ms;
			// negative values are also multiplied.
			time *= 1000L;
		}
		return new Date(time);
	}
	
	//把时间戳转日期字符串
	public static String getDateString(long timeStamp) {
		Date date_today = getDate(timeStamp);
		return getStringToday(date_today, DATE_TO_DAY_FORMAT);
	}
	
	
	public static String getTimeToString(long timeStamp) {
		Date date_today = getDate(timeStamp);
		return getStringToday(date_today, DATE_TO_MINUTE_FORMAT);
	}
	
	 /** 
     * 将字符串转为时间 
     * 
     * @param strDate 
     */  
	 public static Date strToDateMinute(String strDate) {  
       return strToDate(strDate,DATE_TO_MINUTE_FORMAT);  
    } 
	 
	public static Date strToDate(String strDate, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		ParsePosition pos = new ParsePosition(0);
		// Parsing with a ParsePosition returns null on failure instead of throwing, and any text
		// after the matched pattern is ignored.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	public static String getStringToday(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(date);
		return dateString;
	}

	public  static boolean checkCurTimeValid(long curTime) {
		// Only strictly positive times pass; 0 and negative values fail.
		if( curTime > 0 ) {
			return true;
		}
		return false;
	}
	
	public static boolean isSameDay(Date date1, Date date2) {  
		if(date1 == null || date2 == null) {
			return false;
		}
		// Formatting both dates as yyyyMMdd compares the calendar day in the default time zone and
		// ignores the time of day.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		String nowDay = sf.format(date1);
		String day = sf.format(date2);
		return  day.equals(nowDay);
	 }
	
    public static long getTwoDay(long dayStart, long dayEnd)  
    {  
        long day=0;  
        long diff = dayEnd - dayStart;
        try {  
        	final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
            // Integer division truncates toward zero: a 36-hour difference of 129600000 ms gives
            // 1, and a negative span gives a negative count.
            day = diff / MILLIS_PER_DAY;  
        } catch (Exception e)  
        {  
        } 
        return day; 
    }


}
