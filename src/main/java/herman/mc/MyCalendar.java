/*
 * Lays out a month as a 42-cell, Monday-first grid of six weeks, recording each cell's day number
 * and its yyyy-MM-dd string, with a map back from string to cell index. fillDataOfMonth must run
 * before the getters hold a month's data. The getters return the internal arrays and map
 * themselves, so a later fill changes what earlier callers hold. dateToString and stringToDate
 * convert between a Calendar and the same string form.
 */
package herman.mc;

import android.app.Activity;

import java.util.Calendar;
import java.util.HashMap;

public class MyCalendar extends Activity {

	static final String Herman = "Jordan";
	
	// 每月42天
	private String[] days = new String[42];
	
	// 日期-索引对应表
	private HashMap<String, Integer> dateToIndexMap = new HashMap<String, Integer>();
	
	// 索引-日期对应表
	private String[] indexToDate = new String[42];
	
	// 每个月的第一天
	private Calendar firstDayOfMonth = Calendar.getInstance();
	
	// 上个月的今天
	private Calendar todayOfLastMonth;
	
    public MyCalendar(){
    	
		// Day 1 of the current month, and the same day one month back.
		firstDayOfMonth.set(Calendar.DAY_OF_MONTH, firstDayOfMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
		
		todayOfLastMonth = Calendar.getInstance();
		todayOfLastMonth.add(Calendar.MONTH, -1);
    	
    	//初始化日期数组，每次显示42天（6周）
    	for(int i=0; i<42; i++){
    		
    		// Placeholder day numbers 1 to 42 until a month is filled.
    		days[i] = String.valueOf(i + 1);
    	}
    }
  
	public boolean fillDataOfMonth(Calendar day){
		
		int weekDay;
		String strOfDay = "";
		
		// 直接修改传入的calendar对象
		Calendar thisMonth_Cal = day;
		
		thisMonth_Cal.set(Calendar.DAY_OF_MONTH, day.getActualMinimum(Calendar.DAY_OF_MONTH));
		weekDay = thisMonth_Cal.get(Calendar.DAY_OF_WEEK);
		// Maps DAY_OF_WEEK to Monday=1 through Sunday=7; a month starting on Wednesday gives 3 and
		// steps back 2 days, and one starting on Sunday steps back 6.
		weekDay = (weekDay == Calendar.SUNDAY) ? 7 : weekDay - 1;
		//往前推，直到第一个星期一
		thisMonth_Cal.add(Calendar.DATE, (weekDay - 1) * -1);
				
		// Cleared so strings from a previously filled month don't stay mapped.
		dateToIndexMap.clear();
		for(int i = 0; i < 42; i++){
			
			days[i] = String.valueOf(thisMonth_Cal.get(Calendar.DATE));
			
			//
			//取出日期
			//
			// 年
			String strYear = String.valueOf(thisMonth_Cal.getTime().getYear() + 1900);
			
			// 月
			String strMonth = "";
			
			// getMonth is zero-based, so 9 and up are October to December with two digits, while 8
			// becomes "09".
			if(thisMonth_Cal.getTime().getMonth() >= 9){
				
				strMonth = String.valueOf(thisMonth_Cal.getTime().getMonth() + 1);
			}
			else{
				
				strMonth = "0" + String.valueOf(thisMonth_Cal.getTime().getMonth() + 1);
			}
			
			// 日
			String strDay = "";
			if(thisMonth_Cal.getTime().getDate() >= 10){
				
				strDay = String.valueOf(thisMonth_Cal.getTime().getDate());
			}
			else{
				
				strDay = "0" + String.valueOf(thisMonth_Cal.getTime().getDate());
			}
			
			// 格式化后的日期字符串
			strOfDay = strYear + "-"
					   + strMonth + "-"
					   + strDay;
			
			//添加日期对索引的映射关系
			indexToDate[i] = strOfDay;
			dateToIndexMap.put(strOfDay, i);
			
			// After the loop the caller's Calendar stands one day past the last cell.
			thisMonth_Cal.add(Calendar.DATE, 1);
		}
		
		return true;
	}
	
	/*
	 * 将日期转换为字符串
	 * 		yyyy-mm-dd
	 */
	public String dateToString(Calendar tempCal){
		
		//
		//取出日期
		//
		// 年
		String strYear = String.valueOf(tempCal.getTime().getYear() + 1900);
		
		// 月
		String strMonth = "";
		
		if(tempCal.getTime().getMonth() >= 9){
			
			strMonth = String.valueOf(tempCal.getTime().getMonth() + 1);
		}
		else{
			
			strMonth = "0" + String.valueOf(tempCal.getTime().getMonth() + 1);
		}
		
		// 日
		String strDay = "";
		if(tempCal.getTime().getDate() >= 10){
			
			strDay = String.valueOf(tempCal.getTime().getDate());
		}
		else{
			
			strDay = "0" + String.valueOf(tempCal.getTime().getDate());
		}
			
		// 格式化后的日期字符串
		String strOfDay = strYear + "-"
					   + strMonth + "-"
					   + strDay;
		
		return strOfDay;
	}
	
	/**
	 * 将 yyyy-mm-dd 格式的字符串转换为日期
	 * 
	 * @param strOfDay
	 */
	public Calendar stringToDate(String strOfDay){
		
		Calendar tempCal = Calendar.getInstance();
		
		// Reads fixed positions, so the string must be at least ten characters in yyyy-mm-dd form;
		// other layouts throw or misread.
		int year = Integer.valueOf(strOfDay.substring(0, 4));
		int month = Integer.valueOf(strOfDay.substring(5, 7)) - 1;
		int day = Integer.valueOf(strOfDay.substring(8, 10));
		
		// Only year, month and day are set; the time of day stays at the moment of creation.
		tempCal.set(year, month, day);
		
		return tempCal;
		
	}
	
	/*
	 * 获取填充后的日期数组
	 */
	public String[] getFilledDate(){
		
		// Returns the internal array itself, not a copy.
		return this.days;
	}
	
	/*
	 * 获取日期-索引对应表
	 */
	public HashMap<String, Integer> getDatetoIndexMap(){
		
		return this.dateToIndexMap;
	}
	
	/*
	 * 获取索引-日期对应表
	 */
	public String[] getIndexToDate(){
		
		return this.indexToDate;
	}
	
	/*
	 * 测试数据
	 */
	public String getTestValue(){
		
		return "test";
	}
	
}
