/*
 * Edits the settings record used by the reminder: text, cycle interval and alarm days. onCreate
 * binds the fields, then loadSetInfo fills them from the newest row or inserts a default row,
 * keeping its _id in id. OK parses the fields, falling back to 28 and 2, updates that row and
 * returns to MenstrualCycle; Cancel returns without writing. The plus and minus buttons keep the
 * interval within 20 to 40 and alarm within 0 to 7, and reset unreadable text to the defaults.
 */
package herman.mc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 设置月经周期Activity
 * 
 */
public class MCSetting extends Activity {
	
	/**
	 * Input fields for reminder text, interval days and alarm days; the plus and minus buttons
	 * edit the last two in place.
	 */
	private EditText etReminder;
	private EditText etInterval;
	private EditText etAlarm;
	
	/**
	 * The settings row that OK updates: read in loadSetInfo, or the default row it inserts.
	 */
	private int id;
	
	/**
	 * Shared cursor and helper; loadSetInfo and the OK and Cancel handlers close both when done.
	 */
	private Cursor myCursor;
	private DBSettingHelper setDB;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		
		this.setContentView(R.layout.setting);
		
		etReminder = (EditText)findViewById(R.id.etReminder);
		etInterval = (EditText)findViewById(R.id.etInterval);
		etAlarm = (EditText)findViewById(R.id.etAlarm);
		
		//初始化数据库对象
		setDB = new DBSettingHelper(this);
		
		//加载设置信息
		loadSetInfo();
		
		//绑定保存按钮事件监听器
		ImageButton ibOK = (ImageButton)findViewById(R.id.ibOK);
		ibOK.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try {
					
					String reminder = etReminder.getText().toString();
					int interval = 0;
					int alarm = 0;
				    	    	
				    try {				
				    	// Integer.valueOf throws on empty or non-numeric text, so the catch
				    	// supplies the default; only parsing is checked here, while the range
				    	// limits apply to the buttons.
				    	interval = Integer.valueOf(etInterval.getText().toString());
					} catch (Exception e) {
						interval = 28;
					}
					
					try {				
						alarm = Integer.valueOf(etAlarm.getText().toString());
					} catch (Exception e) {
						alarm = 2;
					}
					
					// This updates the row that loadSetInfo read or inserted, addressed by id.
					setDB.update(id, reminder, interval, alarm);
				} catch (Exception exp) {
					Log.e("btOK", exp.toString());
				}
				finally
				{
					// The helper was closed in loadSetInfo; update reopens the database through
					// getWritableDatabase, so it is closed again here.
					if(setDB != null){
						
						setDB.close();
					}
					if(myCursor != null){
						
						myCursor.close();
						myCursor = null;
					}
				}
				
				// Navigation follows the finally block, so it runs even if saving failed.
				Intent intent = new Intent();
				intent.setClass(MCSetting.this, MenstrualCycle.class);
				MCSetting.this.startActivity(intent); //返回主月经周期主页面
				MCSetting.this.finish();
			}
		});
		
		//绑定取消按钮事件监听器
		ImageButton ibCancel = (ImageButton)findViewById(R.id.ibCancel);
		// Leaves without writing, so edits made in the fields are dropped.
		ibCancel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try {	    	
					Intent intent = new Intent();
					intent.setClass(MCSetting.this, MenstrualCycle.class);
					MCSetting.this.startActivity(intent); //返回主月经周期主页面
					MCSetting.this.finish();
		    	} catch (Exception exp) {
		    		Log.e("ibCancel", exp.toString());
		    	} finally{
		    		
		    		//关闭Cursor及数据库对象
		    		if(setDB != null){
		    				
		    			setDB.close();
		    		}

		    		if(myCursor != null){
		    				
		    			myCursor.close();
		    			myCursor = null;
		    		}
		    	}
			}
		});
		
		//设置周期加按钮事件监听器
		ImageButton ibIntervalPlus = (ImageButton)findViewById(R.id.ibIntervalPlus);
		ibIntervalPlus.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try {
					int interval = Integer.valueOf(etInterval.getText().toString());
					
					// Ceiling of 40: 39 becomes 40, and 40 or any larger typed value becomes 40
					// with a warning toast.
					if(interval >= 40){
						
						interval = 40;
						showToast("周期最大只能为40！");
					}
					else {
						
						interval ++;
					}
					
					etInterval.setText(String.valueOf(interval));
					
				} catch (Exception exp) {
					
					// Text that does not parse is reset to the default interval.
					etInterval.setText("28");
					Log.e("ibIntervalPlus", exp.toString());
				}
			}
		});
		
		//设置周期减按钮事件监听器
		ImageButton ibIntervalMinus = (ImageButton)findViewById(R.id.ibIntervalMinus);
		ibIntervalMinus.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try {
					int interval = Integer.valueOf(etInterval.getText().toString());

					// Floor of 20: 21 becomes 20, and 20 or less becomes 20 with a warning.
					if(interval <= 20){
						
						interval = 20;
						showToast("周期最小只能为20！");
					}
					else {
						
						interval --;
					}
					
					etInterval.setText(String.valueOf(interval));
				} catch (Exception exp) {
					
					etInterval.setText("28");
					Log.e("ibIntervalMinus", exp.toString());
				}

			}
		});
		
		//设置预警加按钮事件监听器
		ImageButton ibAlarmPlus = (ImageButton)findViewById(R.id.ibAlarmPlus);
		ibAlarmPlus.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try {
					int alarm = Integer.valueOf(etAlarm.getText().toString());
					
					// Ceiling of 7 days, following the same scheme as the interval.
					if(alarm >= 7){
						
						alarm = 7;
						showToast("预警时间最大只能为7天！");
					}
					else {
						
						alarm ++;
					}
					
					etAlarm.setText(String.valueOf(alarm));
				} catch (Exception exp) {
					
					etAlarm.setText("2");
					Log.e("ibAlarmPlus", exp.toString());
				}

			}
		});
		
		//设置预警减按钮事件监听器
		ImageButton ibAlarmMinus = (ImageButton)findViewById(R.id.ibAlarmMinus);
		ibAlarmMinus.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try {
					int alarm = Integer.valueOf(etAlarm.getText().toString());
					
					// Floor of 0: a typed -3 becomes 0 with a warning instead of going lower.
					if(alarm <= 0){
						
						alarm = 0;
						showToast("预警时间不能小于零！");
					}
					else {
						
						alarm --;
					}
					
					etAlarm.setText(String.valueOf(alarm));
				} catch (Exception exp) {
					
					etAlarm.setText("2");
					Log.e("ibAlarmMinus", exp.toString());
				}
				
			}
		});
	}
	
   /**
    * 以自定义布局显示短提示
    */
   protected void showToast(String tips) {
       View view = inflateView(R.layout.incoming_message_panel);
       TextView tv = (TextView) view.findViewById(R.id.message);
       tv.setText(tips);
       Toast toast = new Toast(this);
       toast.setView(view);
       toast.setDuration(Toast.LENGTH_SHORT);
       toast.show();
   }
   
   /**
    * Inflates without a parent, so the view is built standalone for use as the toast's view.
    */
   private View inflateView(int resource) {
       return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
   }
	
	/*
	 * 加载设置信息
	 */
	public boolean loadSetInfo() {

		try {

			// Default interval for the inserted row, whose default alarm is 2.
			int interval = 28;
			
			try{
				
				//初始化查询
				if(myCursor != null){
					
					myCursor.close();
					myCursor = null;
				}
				
				if(setDB == null){
		    		
					setDB = new DBSettingHelper(this);
		    	}
				
				myCursor = setDB.select();
				
				//如果没有记录，则添加默认设置记录
				if(myCursor.getCount() == 0){
					
					// The default row is stored and its id kept for OK. The edit fields are left
					// unchanged, so they keep the layout's initial text.
					id = (int)setDB.insert("姐姐，我来了!", interval, 2);
				}
				else{
					
					// Column indexes follow DBSettingHelper.select: 0 _id, 1 reminder, 2 interval,
					// 3 alarm.
					myCursor.moveToFirst();
					id = myCursor.getInt(0);
					String reminder = myCursor.getString(1);
					interval = myCursor.getInt(2);
					int alarm = myCursor.getInt(3);
					
					etReminder.setText(reminder);
					etInterval.setText(String.valueOf(interval));
					etAlarm.setText(String.valueOf(alarm));
				}

			} catch (Exception exp) {
	    		
	    		// On failure the fields keep their layout text and id keeps whatever value it had,
	    		// 0 if never set.
	    		Log.e("loadSetInfo", exp.toString());
	    		return false;
			}
		} finally{
    		
    		//关闭Cursor及数据库对象
    		if(setDB != null){
    				
    			setDB.close();
    		}
    			
    		if(myCursor != null){
    				
    			myCursor.close();
    			myCursor = null;
    		}
    	}

		return true;

	}
}
