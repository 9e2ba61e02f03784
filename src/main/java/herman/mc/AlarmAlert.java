/*
 * Shows a reminder dialog whose text is the newest settings reminder plus a forecast of the next
 * cycle start. getWarningText reads the reminder and interval through DBSettingHelper, then the
 * latest recorded start through DatabaseHelper, and steps forward in whole intervals past today.
 * It closes both helpers and the shared cursor before returning. If any step throws, onCreate
 * shows a fixed reminder with no forecast.
 */
package herman.mc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

public class AlarmAlert extends Activity {
	
	/**
	 * Milliseconds per day, used to turn epoch milliseconds into whole day counts.
	 */
	static final long MILLS_OF_ONE_DAY = 24L*60L*60L*1000L;

	private DatabaseHelper mcDB;
	private DBSettingHelper setDB;
	private Cursor myCursor;
	
	//提醒内容
	private String alarmText;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// A false result means an exception was caught, so any partial text is replaced by the
		// default message.
		if(!getWarningText()){
			
			alarmText = "姐姐，我来了!";
		}
		
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.clock)
		.setTitle("粉红密友温馨提示")
		.setMessage(alarmText)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				
				AlarmAlert.this.finish();
			}
		}).show();
	}
	
	/*
	 * 获取提醒内容字符串
	 */
    private boolean getWarningText(){
    	
    	try {
    		
    		if(myCursor != null){
    		
    			myCursor.close();
				myCursor = null;
    		}
    		
    		if(setDB == null){
    			
    			setDB = new DBSettingHelper(this);
    		}
    		
    		myCursor = setDB.select();
    		
    		// Default cycle length when no settings row exists; columns 1 and 2 are set_reminder
    		// and set_interval in select's column order.
    		int interval = 28;
    		
    		if(myCursor.getCount() > 0){
    			
    			myCursor.moveToFirst();
				alarmText = myCursor.getString(1) + "\n";
				interval = myCursor.getInt(2);
    		}
    		else{
    			
    			alarmText = "姐姐，我来了!" + "\n";
    		}
    		
    		Calendar calToday = Calendar.getInstance();
	    	Calendar calForecast = Calendar.getInstance();
    		
	    	String strYear = String.valueOf(calToday.getTime().getYear() + 1900);
			String strMonth = String.valueOf(calToday.getTime().getMonth());
	    	
    		// The settings cursor is closed before the field is reused for the date query.
    		if(myCursor != null){
		    		
	    		myCursor.close();
	    		myCursor = null;
    		}
    			
			if(mcDB == null){
	    			
				mcDB = new DatabaseHelper(this);
			}
			
			//查询前一个月的月经时间并计算出刚过去的这个月的预测时间
			myCursor = mcDB.selectPreMonth(strYear, strMonth);
			
			if(myCursor.getCount() > 0){
				
				// Rows come newest date first, so the first row is the most recent recorded start.
				myCursor.moveToFirst();
				String strOfDay = myCursor.getString(1)
									+ "-" +myCursor.getString(2)
									+ "-" + myCursor.getString(3);
				int year = Integer.valueOf(strOfDay.substring(0, 4));
				// Fixed positions assume a four-digit year and two-digit month and day; the month
				// is made zero-based for Calendar.
				int month = Integer.valueOf(strOfDay.substring(5, 7)) - 1;
				int day = Integer.valueOf(strOfDay.substring(8, 10));
				// set changes only year, month and day, so both calendars keep the current time of
				// day and the day counts below differ by whole days.
				calForecast.set(year, month, day);
				
				long forecast = calForecast.getTimeInMillis();
				long thisDay = calToday.getTimeInMillis();
				
				int daysOfForecast = (int) (forecast / MILLS_OF_ONE_DAY);
				int daysOfToday = (int) (thisDay / MILLS_OF_ONE_DAY);
				// Whole intervals already passed, truncated, plus one so the forecast lands after
				// today. Example: 60 days since the start with interval 28 gives 2, so 84 days
				// after the start, 24 days from now; at exactly 56 days the forecast still moves
				// to day 84.
				int intervalOfMC = (daysOfToday - daysOfForecast) / interval;
				int numOfDay = (intervalOfMC + 1) * interval;
				calForecast.add(Calendar.DATE, numOfDay);
				
				String strNextMC = "下次月经："
								   + (calForecast.getTime().getYear() + 1900) + "-"
								   + (calForecast.getTime().getMonth() + 1) + "-"
								   + calForecast.getTime().getDate();
				alarmText += strNextMC;
			}
    		
    	} catch (Exception exp) {
    		
    		Log.e("getWarningText", exp.toString());
    		return false;
		}
    	finally{
    		
    		if(setDB != null){
    			
    			setDB.close();
    		}
    		
    		if(mcDB != null){
    			
    			mcDB.close();
    		}
    		
    		if(myCursor != null){
    			
    			myCursor.close();
				myCursor = null;
    		}
    	}
    	
    	
		return true;
    }
}
