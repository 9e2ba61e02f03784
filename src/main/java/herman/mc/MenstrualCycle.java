/*
 * Shows a month calendar of 42 cells that marks recorded period starts, predicted next periods, an
 * ovulation window and safe days, and lets the user toggle a record for a past day. MyCalendar
 * lays out the cells, and refreshFilledData takes its labels and date-to-cell mappings into
 * fields. moveToNewMonth rebuilds the grid when the selected date's month changes: makeUpGridView
 * computes profileOfDay from the record and settings databases, and CustomerAdapter paints each
 * cell from that array. Clicks, the record button and D-pad keys all act through indexToDate and
 * currentPosition. After a toggle, refreshGridView forces a rebuild, and the exit button schedules
 * an alarm ahead of the next predicted start before closing the activity.
 */
package herman.mc;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdView;

import java.util.Calendar;
import java.util.HashMap;


public class MenstrualCycle extends Activity{
	static final String Herman = "Herman";
	/**
	 * Milliseconds in one day (24*60*60*1000), used to turn times into whole day counts for the
	 * forecasts.
	 */
	static final long MILLS_OF_ONE_DAY = 86400000L;
	
	/**
	 * Toggles a record for the selected past day; moveToNewMonth sets its label, tag and
	 * visibility.
	 */
	private Button btMC;
	/**
	 * Shows the text chosen from profileOfDay for the selected cell.
	 */
	private TextView tvTips;
	
	private GridView calGridView;
	private TextView tvTitle,TextView01,TextView02,TextView03,TextView04,
	                 TextView05,TextView06,TextView07;
	private Calendar today;
	/**
	 * Lays out the 42-cell month; refreshFilledData takes its results into days, indexToDate and
	 * dateToIndexMap.
	 */
	private MyCalendar calendar;
	/**
	 * Date string in yyyy-MM-dd form that last caused a grid rebuild; moveToNewMonth compares only
	 * its month field (characters 5-6).
	 */
	private String previousDay=new String();
	
	private DatabaseHelper mcDB;
	private DBSettingHelper setDB;
	/**
	 * Single cursor shared by the database methods; each one closes and nulls any cursor left here
	 * before it opens a new one.
	 */
	private Cursor myCursor;
	
	
	/**
	 * Cell labels for the six-row, seven-column grid, drawn by CustomerAdapter.
	 */
	private String days[]=new String[42];
	// Per-cell state: -1 other month, 0 safe day, 1-7 period day, 8-14 forecast period, 20 ovulation
	private int profileOfDay[]=new int[42];
	/**
	 * Maps a yyyy-MM-dd string to its grid cell. Dates outside the grid have no key, so each
	 * caller checks containsKey before calling get.
	 */
	private HashMap<String,Integer> dateToIndexMap=new HashMap<String,Integer>();
	/**
	 * Date string for each cell, read with fixed substrings: year at 0-4, month at 5-7, day at
	 * 8-10.
	 */
	private String indexToDate[]=new String[42];
	/**
	 * Selected cell index, 0-41; changed by the key listener and by moveToNewMonth when it
	 * rebuilds.
	 */
	private int currentPosition=0;

	/**
	 * Sets up the views and listeners and shows the current month with today selected. Everything
	 * up to the key listener runs in one try block, so a failure there is only logged and the
	 * listener setup below still runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
        try{
            mcDB=new DatabaseHelper(this);
            setDB=new DBSettingHelper(this);

            tvTitle=(TextView)this.findViewById(R.id.myTextView1);
    		tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		tvTitle.setTextSize(24);   
    		
    		TextView01=(TextView)this.findViewById(R.id.TextView01);
    		TextView02=(TextView)this.findViewById(R.id.TextView02);
    		TextView03=(TextView)this.findViewById(R.id.TextView03);
    		TextView04=(TextView)this.findViewById(R.id.TextView04);
    		TextView05=(TextView)this.findViewById(R.id.TextView05);
    		TextView06=(TextView)this.findViewById(R.id.TextView06);
    		TextView07=(TextView)this.findViewById(R.id.TextView07);
    		
    		// All seven weekday headers get the same bold, black, size-24 style.
    		TextView01.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		TextView01.setTextColor(Color.BLACK);
    		TextView01.setTextSize(24); 
    		TextView02.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		TextView02.setTextColor(Color.BLACK);
    		TextView02.setTextSize(24); 
    		TextView03.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		TextView03.setTextColor(Color.BLACK);
    		TextView03.setTextSize(24); 
    		TextView04.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		TextView04.setTextColor(Color.BLACK);
    		TextView04.setTextSize(24); 
    		TextView05.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		TextView05.setTextColor(Color.BLACK);
    		TextView05.setTextSize(24); 
    		TextView06.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		TextView06.setTextColor(Color.BLACK);
    		TextView06.setTextSize(24); 
    		TextView07.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		TextView07.setTextColor(Color.BLACK);
    		TextView07.setTextSize(24); 
    		
    		tvTips=(TextView)this.findViewById(R.id.tvTips);
    		btMC=(Button)this.findViewById(R.id.btMC);

    		calendar=new MyCalendar();
    		
    		today=Calendar.getInstance();
    		 
    		// Builds today's key in the same yyyy-MM-dd form as indexToDate. Date.getYear() counts
    		// from 1900 and getMonth() from 0, and month and day are zero-padded, so month index 8
    		// becomes "09" and index 9 becomes "10".
    		String strYear = String.valueOf(today.getTime().getYear()+1900);
    		String strMonth;
    		if((today.getTime().getMonth())>=9){
    			strMonth=String.valueOf(today.getTime().getMonth()+1);
    		}else{
    			strMonth="0"+String.valueOf(today.getTime().getMonth()+1);
    		}
    		String strDay;
    		if((today.getTime().getDate())>=10){
    			strDay=String.valueOf(today.getTime().getDate());
    		}else{
    			strDay="0"+String.valueOf(today.getTime().getDate());
    		}
    		String strOfDay=strYear+"-"+strMonth+"-"+strDay;
    		// Month "00" never matches a real month, so the first moveToNewMonth below rebuilds
    		// the grid.
    		previousDay="1900-00-00";
    		// Fills the mappings before the lookup below, so today's cell can be found.
    		refreshFilledData(today);
            
    		calGridView = (GridView) this.findViewById(R.id.myGridView1);
    		calGridView.setNumColumns(7);
    		calGridView.setGravity(Gravity.CENTER);
    		
    		// The rebuild in moveToNewMonth sets currentPosition again from the same key; this
    		// assignment only sets it beforehand.
    		if( dateToIndexMap.containsKey(strOfDay)) {
    			int indexOfToday=dateToIndexMap.get(strOfDay);
    			currentPosition=indexOfToday;
    		}
    		moveToNewMonth(strOfDay,false);
    		
    		
    		ImageButton ibtPreMonth = (ImageButton)this.findViewById(R.id.ibPreMonth);
    		ImageButton ibtNextMonth = (ImageButton)this.findViewById(R.id.ibNextMonth);
            ImageButton ibtSet = (ImageButton)this.findViewById(R.id.ibSet);
            ImageButton ibExit = (ImageButton)this.findViewById(R.id.ibExit);

    		// Previous and next month shift the selected date by one month and let Calendar clamp
    		// the day, so day 31 lands on the last day of a shorter month. The selected cell may
    		// be a grey day of a neighbouring month, and the shift then starts from that date.
    		ibtPreMonth.setOnClickListener(new OnClickListener(){
     			
     			@Override
     			public void onClick(View v) {
                   String selectDay=indexToDate[currentPosition];
     			   Calendar tempCal=Calendar.getInstance();		          
     			   int year=Integer.valueOf(selectDay.substring(0,4));
    			   int month=Integer.valueOf(selectDay.substring(5,7))-1;
    			   int day=Integer.valueOf(selectDay.substring(8,10));
    			   tempCal.set(year, month, day);
    			   tempCal.add(Calendar.MONTH, -1);
    			   selectDay=calendar.dateToString(tempCal);
     			   moveToNewMonth(selectDay,false);
     			}
     		});
    		ibtNextMonth.setOnClickListener(new OnClickListener(){
     			
     			@Override
     			public void onClick(View v) {
                   String selectDay=indexToDate[currentPosition];
     			   Calendar tempCal=Calendar.getInstance();		          
     			   int year=Integer.valueOf(selectDay.substring(0,4));
    			   int month=Integer.valueOf(selectDay.substring(5,7))-1;
    			   int day=Integer.valueOf(selectDay.substring(8,10));
    			   tempCal.set(year, month, day);
    			   tempCal.add(Calendar.MONTH, 1);
    			   selectDay=calendar.dateToString(tempCal);
     			   moveToNewMonth(selectDay,false);
     			}
     		});
    		// Opens the settings screen and finishes this activity, so it is not kept on the back
    		// stack.
    		ibtSet.setOnClickListener(new OnClickListener(){		
     			@Override
     			public void onClick(View v) {
    				Intent intent = new Intent();
    	            intent.setClass(MenstrualCycle.this, MCSetting.class);
    	            startActivity(intent);
    	            finish();
     			}
     		});
    		// onExit schedules the reminder alarm and then finishes the activity.
    		ibExit.setOnClickListener(new OnClickListener(){		
     			@Override
     			public void onClick(View v) {
    				onExit();
     			}
     		});
    		// Toggles the record for the selected cell, with the same checks as a grid click.
    		btMC.setOnClickListener(new OnClickListener(){		
     			@Override
     			public void onClick(View v) {
     				try{   
     				   String selectDay=indexToDate[currentPosition];
     				   Calendar selectCal=calendar.stringToDate(selectDay);
     				   Calendar todayCal=Calendar.getInstance();
     				   String selectMonth=selectDay.substring(5,7);
     				   // Cell 15 is read as the displayed month. A toggle needs the date to be
     				   // earlier than now and to lie in that month, so grey cells and later days
     				   // are ignored.
     				   String shownMonth=indexToDate[15].substring(5,7);
     				   if(( selectCal.before(todayCal) ) && (selectMonth.equals(shownMonth)) ){
     						boolean result=insertMCintoDB(currentPosition);
    		     	        if(result){
    		                  // Forces a rebuild so the changed record and the forecasts redraw.
    		                  refreshGridView(currentPosition);
    		     	        }
     				   }
				   }catch (Exception exp) {
						Log.e("btMC",exp.toString());
				   }
     			}
     		});
    		// Focus lets key events reach the grid's key listener.
    		calGridView.requestFocus();
        } catch (Exception exp) {
			Log.e("onCreate",exp.toString());
		}
   		// Handles the D-pad itself so a move can cross into another month. It returns true for the
   		// four arrows, which stops the GridView's own navigation; other keys return false and keep
   		// their default handling.
   		calGridView.setOnKeyListener(new View.OnKeyListener(){
      	    @Override
      	    public boolean onKey(View v, int keyCode, KeyEvent event) {
      	    	boolean ret=false;
      	    	if(event.getAction()==KeyEvent.ACTION_DOWN){
      	    		String tag=indexToDate[currentPosition];
      	    		// Each cell carries its date string as tag (set in CustomerAdapter), so the
      	    		// old selection can be found and its blue highlight reset before the move.
      	    		TextView tmp=(TextView)calGridView.findViewWithTag(tag);
      	    		tmp.setTextColor(Color.BLACK);
      	    		// The D-pad up, down, left and right keys move the selection. Moving past
      	    		// the grid edge shifts the date by a week or a day and lets moveToNewMonth
      	    		// load the neighbouring month.
      	    		if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
      	    			String selectDay;
      	    			// currentPosition is left unchanged at the top edge. moveToNewMonth sets
      	    			// it only when the new date's month differs and the grid is rebuilt.
      	    			if(currentPosition<7){
      	    				selectDay=indexToDate[currentPosition];
      	    			    selectDay=adjustDate(selectDay,-7);		  
      	    			}else{
      	    				currentPosition=currentPosition-7;
      	    				selectDay=indexToDate[currentPosition];
      	    			}
      	    			moveToNewMonth(selectDay,false);
      	    			ret=true;
      	    		}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
      	    			String selectDay;
      	    			// Cells 35-41 form the bottom row.
      	    			if(currentPosition>=35){
      	    				selectDay=indexToDate[currentPosition];
      	    			    selectDay=adjustDate(selectDay,7);	
      	    			}else{
      	    				currentPosition=currentPosition+7;
      	    				selectDay=indexToDate[currentPosition];
      	    			}
      	    			moveToNewMonth(selectDay,false);
      	    			ret=true;
      	    		}else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
      	    			String selectDay;
      	    			// Cells 0 and 41 are the first and last cells of the grid.
      	    			if(currentPosition==0){
      	    				selectDay=indexToDate[currentPosition];
      	    			    selectDay=adjustDate(selectDay,-1);
      	    			}else{
      	    				currentPosition=currentPosition-1;
      	    				selectDay=indexToDate[currentPosition];
      	    			}
      	    			moveToNewMonth(selectDay,false);
      	    			ret=true;
      	    		}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
      	    			String selectDay;
      	    			if(currentPosition==41){
      	    				selectDay=indexToDate[currentPosition];
      	    			    selectDay=adjustDate(selectDay, 1);
      	    			}else{
      	    				currentPosition=currentPosition+1;
      	    				selectDay=indexToDate[currentPosition];
      	    			}
      	    			moveToNewMonth(selectDay,false);
      	    			ret=true;
      	    		}
      	    	}
      	    	
      	        return ret;
      	    }
      	});
        // Highlights the newly selected cell in blue; the key listener turns the previous cell
        // black again.
        calGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
        	@Override
        	public void onItemSelected(AdapterView<?> parent,View view,int position, long id){
        		try{
        		  if(view!=null){
        		    ((TextView)view).setTextColor(Color.BLUE);
        		  }
        		}catch (Exception exp) {
					Log.e("calGridView:onItemSelected",exp.toString());
				}  	
        	}
        	
        	@Override
        	public void onNothingSelected(AdapterView<?> parent){
        	}
      });
   		
        // Clicking toggles the record for the clicked position rather than currentPosition, with
        // the same month and past-day checks as the record button.
        calGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id){     		
				try{   
				   String selectDay=indexToDate[position];
				   Calendar selectCal=calendar.stringToDate(selectDay);
				   Calendar todayCal=Calendar.getInstance();
				   String selectMonth=selectDay.substring(5,7);
				   String shownMonth=indexToDate[15].substring(5,7);
				   if(( selectCal.before(todayCal) ) && (selectMonth.equals(shownMonth)) ){
							boolean result=insertMCintoDB(position);
				            if(result){
			                 refreshGridView(position);
				            }
				   }
				}catch (Exception exp) {
					Log.e("calGridView:OnItemClick",exp.toString());
				}
			}  
		});
        AdView adView = (AdView)findViewById(R.id.ad);
         
	}
	/**
	 * Rebuilds the grid for the month of the cell at position even when the month is unchanged, by
	 * passing refresh=true. Returns false only if that throws.
	 */
	public boolean refreshGridView(int position){
		boolean toReturn=true;
		try{  
			String selectDay=indexToDate[position];
			moveToNewMonth(selectDay,true);
		 } catch (Exception exp) {
     	   toReturn=false;
     	   Log.e("refreshGridView",exp.toString());
     	 } 
		return toReturn;
	}	
	
	
	/**
	 * Asks MyCalendar to lay out the month containing day, then takes its labels, cell-to-date
	 * array and date-to-cell map into the fields the rest of the activity reads. Logs and returns
	 * false if any step throws.
	 */
	public boolean refreshFilledData(Calendar day){
		boolean ret=true;
		try{  
		    calendar.fillDataOfMonth(day);
		    days=calendar.getFilledDate();
		    indexToDate=calendar.getIndexToDate();
		    dateToIndexMap=calendar.getDatetoIndexMap();
		 } catch (Exception exp) {
     	   ret=false;
     	   Log.e("refreshFilledData",exp.toString());
     	 } 
		return ret;
	}
	/**
	 * Makes selectDay (yyyy-MM-dd) the selection and updates the title, tip and record button. It
	 * rebuilds only when the month field differs from previousDay's or refresh is true: the
	 * mappings are refreshed, profileOfDay is recomputed and a new adapter is set, and
	 * currentPosition becomes selectDay's cell, or 0 if that date is not in the grid. The year is
	 * not part of this check.
	 */
	public void moveToNewMonth(String selectDay,boolean refresh){
		int selMonth=Integer.valueOf(selectDay.substring(5,7));
		int preMonth=Integer.valueOf(previousDay.substring(5,7));
		if((selMonth!=preMonth) || (refresh==true)){
			previousDay=selectDay;
			Calendar tempCal=Calendar.getInstance();		          
			int year=Integer.valueOf(selectDay.substring(0,4));
			int month=Integer.valueOf(selectDay.substring(5,7))-1;
			int day=Integer.valueOf(selectDay.substring(8,10));
			// Calendar months are zero-based, hence the -1 above.
			tempCal.set(year, month, day);
			refreshFilledData(tempCal);	
			if( dateToIndexMap.containsKey(selectDay)) {
				currentPosition=dateToIndexMap.get(selectDay);
			} else{
				currentPosition=0;
			}
			
			// profileOfDay must be filled before the adapter is created, because getView reads it.
			makeUpGridView(selectDay);
			calGridView.setAdapter(new CustomerAdapter(this,R.layout.simple_list_item_1_small, days));
		}
		// Runs on every call, so a move within the same month only changes the selection.
		calGridView.setSelection(currentPosition);
		if(selectDay!=null){
		   int year=Integer.valueOf(selectDay.substring(0,4));
		   int month=Integer.valueOf(selectDay.substring(5,7));
		   tvTitle.setText(year+"年"+month+"月");
		} 
		// Chooses the tip from the selected cell's profile: 0, 1-7, 8-16 and 20 each get their own
		// text, and any other value clears it. For example, profile 3 shows the period-day text
		// with 3 in it.
		int tips=profileOfDay[currentPosition];  
		if(tips==0){
			tvTips.setText("安全期");
		}else if((tips>=1)&&(tips<=7)){
			tvTips.setText("月经第"+tips+"天");
		}else if((tips>=8)&&(tips<=16)){
			tvTips.setText("下次月经");
		}else if(tips==20){
			tvTips.setText("排卵期");
		}else{
			tvTips.setText("");
		}
		tvTips.setTextColor(Color.BLACK);
		// The first recorded day (profile 1) offers removal, with tag 0. Any other day earlier
		// than now offers recording, with tag 1. Later days hide the button.
		Calendar selectCal=calendar.stringToDate(selectDay);
		Calendar todayCal=Calendar.getInstance();
		if(tips==1){
		    btMC.setText("取消");
		    btMC.setTag(0);
		    btMC.setVisibility(Button.VISIBLE);
		}else{
			if( selectCal.before(todayCal) ){
				btMC.setText("行经");
			    btMC.setTag(1);
			    btMC.setVisibility(Button.VISIBLE);
		    }else{
			    btMC.setVisibility(Button.INVISIBLE);
		    }
		}
	}
	
	/**
	 * Returns the yyyy-MM-dd date diff days away from selectDay. Calendar.add carries into the
	 * month and year, so the first of a month with diff -1 gives the last day of the previous
	 * month.
	 */
	public String adjustDate(String selectDay,int diff){
		String strOfDay=null;
	    Calendar tempCal=Calendar.getInstance();   
	    int year=Integer.valueOf(selectDay.substring(0,4));
	    int month=Integer.valueOf(selectDay.substring(5,7))-1;
		int day=Integer.valueOf(selectDay.substring(8,10));
	    tempCal.set(year, month, day);
    	tempCal.add(Calendar.DAY_OF_MONTH,diff);
	    strOfDay=calendar.dateToString(tempCal);
	    return strOfDay;
	}
	/**
	 * Toggles the record for the date at cell position: an existing row for that year, month and
	 * day is deleted, otherwise one is inserted. The parts are passed as the zero-padded strings
	 * from the date key. Returns false if a step throws; the finally block closes the database and
	 * the cursor either way.
	 */
	public boolean insertMCintoDB(int position){
		try{
           String record=indexToDate[position];
		   String year=record.substring(0,4);
		   String month=record.substring(5,7);
		   String day=record.substring(8,10);
		   // Drops any cursor left by an earlier query before the shared field is reused.
		   if(myCursor!=null){
			  myCursor.close();
			  myCursor=null;
		   }
		   if(mcDB==null)
		  	  mcDB=new DatabaseHelper(this);
		   myCursor=mcDB.select(year, month, day);
		   if(myCursor.getCount()!=0){
		    	mcDB.delete(year, month, day);
		   }else{
		      mcDB.insert(year, month, day);
		   }
		 } catch (Exception exp) {
     	    Log.e("insertMCintoDB",exp.toString());
     	    return false;
     	  } finally{
          	if( mcDB!=null ){
        	  mcDB.close();
        	} 
           	if(myCursor!=null){
      		  myCursor.close();
      		  myCursor=null;
      		  }	
           }
           return true;
	}
	/**
	 * Fills profileOfDay for the month of inStrDay from stored records and the cycle interval. It
	 * reads records from selectPreMonth and derives the next two forecast starts, then takes one
	 * of three paths. The current month paints ovulation, safe and period windows around each
	 * record and forecast; an earlier month marks only its stored days; a later month marks only
	 * the forecast days. Cells of other months get -1. Returns false on an exception or when the
	 * current month has no records.
	 */
	public boolean makeUpGridView(String inStrDay){
		boolean toReturn=true;	
		try{   
			
	      String strYear = inStrDay.substring(0,4);
   		  String strMonth = inStrDay.substring(5,7);
   		if(myCursor!=null){
			  myCursor.close();
			  myCursor=null;
		   }
          if(mcDB==null){
			  mcDB=new DatabaseHelper(this);
		  }
		  // Rows hold year, month and day as strings in columns 1-3.
		  myCursor=mcDB.selectPreMonth(strYear,strMonth);
		  int count=myCursor.getCount();
		  myCursor.moveToFirst();
		  
		  Calendar calToday=Calendar.getInstance();
		  Calendar calThisMonth=calendar.stringToDate(inStrDay);
		  
		  
		  Calendar calFirstDay=Calendar.getInstance();
		  Calendar calSecondDay=Calendar.getInstance();
		  Calendar calFirstForecast=Calendar.getInstance();
		  Calendar calSecondForecast=Calendar.getInstance();
		  int indexOfFirst=-1;
		  int indexOfSecond=-1;
		  int indexOfFirstForeCast=-1;
		  int indexOfSecondForeCast=-1;
		  // Reads at most two rows: the first goes to calFirstDay and the forecast seed, and every
		  // later row overwrites calSecondDay. The cursor moves on after each row.
		  for(int i=0;i<count;i++){
				String strOfDay=myCursor.getString(1)+"-"+myCursor.getString(2)+"-"+myCursor.getString(3);
				int year=Integer.valueOf(strOfDay.substring(0,4));
				int month=Integer.valueOf(strOfDay.substring(5,7))-1;
				int day=Integer.valueOf(strOfDay.substring(8,10));
				if(i==0){
					calFirstDay.set(year, month, day);
					calFirstForecast.set(year, month, day);
				}else{
					calSecondDay.set(year, month, day);
				}  
				myCursor.moveToNext();
		   }
		   mcDB.close();
		   // With no records, the current month shows all its cells as safe days and has nothing
		   // to forecast, so the method returns early; the finally block still closes everything.
		   if(( count== 0) && ( (Integer.valueOf(strYear) ==(calToday.getTime().getYear()+1900)) ) 
				   	&& ( calThisMonth.getTime().getMonth() ==(calToday.getTime().getMonth())) ){
			   for(int index=0;index<42;index++){
					int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						profileOfDay[index]=-1;
					}else{
						profileOfDay[index]=0;
					}
				}
			   return false;
		   }
		   // After this step calFirstDay is the earlier and calSecondDay the later of the records
		   // read, or null where missing; with one record only calFirstDay stays set.
		   if(count==0){
			   calFirstDay=null;
		   }else if(count<=1){
			   calSecondDay=null;
		   }else if(calFirstDay.after(calSecondDay)){
			   calFirstForecast.setTime(calFirstDay.getTime());
			   Calendar calTemp=calFirstDay;
               calFirstDay=calSecondDay;
               calSecondDay=calTemp;
		   }
		   // The forecast counts from the latest record: calSecondDay when there are two, else
		   // calFirstDay.
		   if(calSecondDay!=null){
			   calFirstForecast.setTime(calSecondDay.getTime());
		   }else if(calFirstDay!=null){
			   calFirstForecast.setTime(calFirstDay.getTime());
		   }
		   
		   // Cycle length in days. 28 is used, and stored with the other default, when the
		   // settings table is empty; otherwise column 2 of the first row is used.
		   int interval=28;
		   if(myCursor!=null){
			  myCursor.close();
			  myCursor=null;
		   }
		   if(setDB==null){
			  setDB=new DBSettingHelper(this);
		   }
		   myCursor=setDB.select();
		   if(myCursor.getCount()==0){
			 setDB.insert("姐姐，我来了!", interval, 2);
		   }else{
			 myCursor.moveToFirst();
		 	 interval=myCursor.getInt(2);	
		   }
		   setDB.close();
		   if(myCursor!=null){
			  myCursor.close();
			  myCursor=null;
		   }
		   
		   if(calFirstDay!=null){
			   long forecast=calFirstForecast.getTimeInMillis();
			   long thisDay=0;
			   // The reference day is the first of the displayed month when that month lies after
			   // the current one, otherwise now, so forecasts for a later month are counted from
			   // its own start.
			   if( (calThisMonth.after(calToday) ) && ( (calThisMonth.getTime().getYear() !=(calToday.getTime().getYear())) ||
					   (calThisMonth.getTime().getMonth() !=(calToday.getTime().getMonth()))  )){
			   	   Calendar tempDay=Calendar.getInstance();
			   	   tempDay.set(calThisMonth.getTime().getYear()+1900, calThisMonth.getTime().getMonth(), 1);
			   	   thisDay=tempDay.getTimeInMillis();
			   }else{
				   thisDay=calToday.getTimeInMillis();
			   }
			   // Whole days since the epoch come from integer division, and numOfDay is the
			   // smallest multiple of interval that passes the reference day. With interval 28 and
			   // a last start 30 days before: (30/28+1)*28 = 56, so the forecast is 26 days after
			   // the reference; with 10 days before it is 28, which is 18 days after.
			   int daysOfForecast=(int)(forecast/MILLS_OF_ONE_DAY);	
			   int daysOfToday=(int)(thisDay/MILLS_OF_ONE_DAY);
			   int numOfDay=((daysOfToday-daysOfForecast)/interval+1)*interval;
			   calFirstForecast.add(Calendar.DAY_OF_MONTH, numOfDay);
			   
			   // The second forecast is one interval after the first.
			   calSecondForecast.setTime(calFirstForecast.getTime());
			   calSecondForecast.add(Calendar.DAY_OF_MONTH, interval);
		   }else{
			   indexOfFirstForeCast=-1;
			   indexOfSecondForeCast=-1;
			   calFirstForecast=null;
			   calSecondForecast=null;
		   }
		   int index=0;
		   
		   // For the current month, each anchor is looked up in the grid in this order: first
		   // record, second record, first forecast, second forecast. An anchor outside the grid
		   // stays -1, and its painting block is skipped.
		   if( ( calThisMonth.getTime().getYear() ==(calToday.getTime().getYear()) ) && 
				   	( calThisMonth.getTime().getMonth() ==(calToday.getTime().getMonth())) ){
			    if(calFirstDay!=null){
				   String strOfDay=calendar.dateToString(calFirstDay);
				   if( dateToIndexMap.containsKey(strOfDay)) {
						 indexOfFirst=dateToIndexMap.get(strOfDay);
			       }
				   if(calSecondDay!=null){
				      strOfDay=calendar.dateToString(calSecondDay);
				      if( dateToIndexMap.containsKey(strOfDay)) {
					     indexOfSecond=dateToIndexMap.get(strOfDay);
				      }
				   }
				   strOfDay=calendar.dateToString(calFirstForecast);
				   if( dateToIndexMap.containsKey(strOfDay)) {
					   indexOfFirstForeCast=dateToIndexMap.get(strOfDay);
				   }
				   strOfDay=calendar.dateToString(calSecondForecast);
				   if( dateToIndexMap.containsKey(strOfDay)) {
					   indexOfSecondForeCast=dateToIndexMap.get(strOfDay);
				   }				   
			   }
			   // One running index is shared by the four blocks and only moves forward, so each
			   // anchor is painted from where the previous block stopped. Around an anchor A,
			   // cells before A-19 are 0, up to ten cells from A-19 are 20, A-9 to A-1 are 0, and
			   // seven cells from A carry day numbers. Each loop writes -1 instead on cells of
			   // another month. For example, a record at cell 20 gives: cell 0 is 0, cells 1-10
			   // are 20, cells 11-19 are 0, cells 20-26 are 1-7.
			   index=0;
			   if(indexOfFirst!=-1){
			       for(;(index<(indexOfFirst-19) ) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=0;
					  }
				   }
				   int countgreater=0;	  
				   // At most ten cells; fewer if the previous block already passed A-19.
				   for(;(index<(indexOfFirst-9)) && (countgreater<10) && (index<42);index++,countgreater++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=20;
					  }
				   }
				   for(;(index<indexOfFirst) && (index<42);index++){
				       int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					   if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
				           profileOfDay[index]=-1;
					   }else{
				           profileOfDay[index]=0;
					   }
				   }
				   countgreater=1;
				   // Period day numbers 1-7 for the seven cells starting at the recorded start,
				   // stopping at the grid end.
				   for(;(index<(indexOfFirst+7)) && (countgreater<=7) && (index<42);index++,countgreater++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=countgreater;
					  }
				   }
				}
			    // Same pattern for the second record. Its bound uses <=, but the counter still
			    // stops it after seven cells.
			    if(indexOfSecond!=-1){
				   for(;(index<(indexOfSecond-19) ) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
                      if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
				           profileOfDay[index]=0;
					  }
				   }
				   int countgreater=0;	                            
				   for(;(index<(indexOfSecond-9)) && (countgreater<10) && (index<42);index++,countgreater++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=20;
					  }
				   }
				   for(;(index<indexOfSecond) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
				           profileOfDay[index]=-1;
					  }else{
				           profileOfDay[index]=0;
				      }
				   }				   
				   
				   countgreater=1;
				   for(;(index<=(indexOfSecond+7)) && (countgreater<=7) && (index<42);index++,countgreater++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=countgreater;
					  }
				   }
				}
				
			    // Same pattern for the first forecast, with day numbers from 8.
			    if(indexOfFirstForeCast!=-1){
				   for(;(index<(indexOfFirstForeCast-19) ) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
                      if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
				         profileOfDay[index]=0;
				      }	  
				   }
				   int countgreater=0;	     
				   for(;(index<(indexOfFirstForeCast-9)) && (countgreater<10) && (index<42);index++,countgreater++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=20;
					  }
				   }
				   for(;(index<indexOfFirstForeCast) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
				           profileOfDay[index]=-1;
					  }else{
				           profileOfDay[index]=0;
				      }
				   }
				   
				   // forecast day numbers only advance on days of this month
				   countgreater=8;
				   // Unlike the period blocks, the counter advances only on in-month cells, so the
				   // bound index<=A+7 can cover eight cells when one of them is grey.
				   for(;(index<=(indexOfFirstForeCast+7)) && (countgreater<=14) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=countgreater;
					      countgreater++;
					  }
				   }
				}
				// Same pattern for the second forecast; countgreater+7 gives 8-14, and the counter
				// advances on every cell.
				if(indexOfSecondForeCast!=-1){
				   for(;(index<(indexOfSecondForeCast-19) ) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
                      if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						  profileOfDay[index]=-1;
					  }else{
				         profileOfDay[index]=0;
				      }

				   }
				   int countgreater=0;	                            
				   for(;(index<(indexOfSecondForeCast-9)) && (countgreater<10) && (index<42);index++,countgreater++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
					      profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=20;
					  }
				   }
				   for(;(index<indexOfSecondForeCast) && (index<42);index++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
				          profileOfDay[index]=-1;
					  }else{
				           profileOfDay[index]=0;
				      }
				   }
				   countgreater=1;                   

				   for(;(index<=(indexOfSecondForeCast+7)) && (countgreater<=7) && (index<42);index++,countgreater++){
					  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
					      profileOfDay[index]=-1;
					  }else{
					      profileOfDay[index]=countgreater+7;
					  }
				   }
				}
				// Cells after the last block are 0 in this month and -1 otherwise.
				for(;index<42;index++){
					int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						profileOfDay[index]=-1;
					}else{
						profileOfDay[index]=0;
					}
				}                
				return true;			   
		   }
		   // An earlier month shows only what was recorded: each stored day of that month found in
		   // the grid becomes profile 1, with no period span, ovulation or forecast.
		   if( ( calThisMonth.before(calToday)  ) && ( (calThisMonth.getTime().getYear() !=(calToday.getTime().getYear())) ||
				   (calThisMonth.getTime().getMonth() !=(calToday.getTime().getMonth()))  )){
			   strYear = inStrDay.substring(0,4);
			   strMonth = inStrDay.substring(5,7);
			   if(mcDB==null){
				  mcDB=new DatabaseHelper(this);
			   }
			   // myCursor was closed and nulled after the settings read, so it can be reassigned
			   // here.
			   myCursor=mcDB.selectByMonth(strYear, strMonth);
			   count=myCursor.getCount();
			   myCursor.moveToFirst();
			   for(index=0;index<42;index++){
				  int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
				  if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
				       profileOfDay[index]=-1;
				  }else{
				       profileOfDay[index]=0;
				  }
			   }		   
			   for(index=0;index<count;index++){
	    			String strOfDay=myCursor.getString(1)+"-"+myCursor.getString(2)+"-"+myCursor.getString(3);
	    			if( dateToIndexMap.containsKey(strOfDay)) {
	    				int indexOfMCDay=dateToIndexMap.get(strOfDay);
	    				profileOfDay[indexOfMCDay]=1;
	    			}  
				   myCursor.moveToNext();  
			   }
			   mcDB.close();
			   return true;
		   }
		   
		   // A later month shows only the two forecast starts, each as a single profile-8 cell
		   // when it falls on a day of this month.
		   if( ( calThisMonth.after(calToday) ) && ( (calThisMonth.getTime().getYear() !=(calToday.getTime().getYear())) ||
				   (calThisMonth.getTime().getMonth() !=(calToday.getTime().getMonth()))  )){
			   for(index=0;index<42;index++){
					int monthOfDay=Integer.valueOf(indexToDate[index].substring(5,7));
					if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
						profileOfDay[index]=-1;
					}else{
						profileOfDay[index]=0;
					}
				}
			   if(calFirstForecast!=null){
			      String strOfDay=calendar.dateToString(calFirstForecast);
			      if( dateToIndexMap.containsKey(strOfDay)) {
			 	     int indexOfMCDay=dateToIndexMap.get(strOfDay);
			 	     int monthOfDay=Integer.valueOf(indexToDate[indexOfMCDay].substring(5,7));
						if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
							 profileOfDay[indexOfMCDay]=-1;
					    }else{
						     profileOfDay[indexOfMCDay]=8;
				        }
			      }  
			   }
			   if(calSecondForecast!=null){
			      String strOfDay=calendar.dateToString(calSecondForecast);
			      if( dateToIndexMap.containsKey(strOfDay)) {
			 	     int indexOfMCDay=dateToIndexMap.get(strOfDay);
			 	     int monthOfDay=Integer.valueOf(indexToDate[indexOfMCDay].substring(5,7));
						if(monthOfDay!=(calThisMonth.getTime().getMonth()+1)){
							 profileOfDay[indexOfMCDay]=-1;
					    }else{
						     profileOfDay[indexOfMCDay]=8;
				        }
			      }   
			   }
		   }
		 } catch (Exception exp) {
     	   // Any exception, a failed parse included, makes the method return false, and
     	   // profileOfDay keeps whatever was written before it.
     	   toReturn=false;
     	   Log.e("makeUpGridView",exp.toString());
     	 } finally{
           	// Both databases and the cursor are closed here, on the early returns above as well.
           	if( mcDB!=null ){
         	  mcDB.close();
         	} 
         	if(setDB!=null){
         		setDB.close();
         	}
         	if(myCursor!=null){
         		myCursor.close();
         		myCursor=null;
         	}
         }
		return toReturn;
	}
	
	
   	/**
   	 * Shows tips for a short time in a toast whose view is inflated from the
   	 * incoming_message_panel layout.
   	 */
   	protected void showToast(String tips) {
        View v = inflateView(R.layout.incoming_message_panel);

        TextView tv = (TextView) v.findViewById(R.id.message);

        tv.setText(tips);

        Toast toast = new Toast(this);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }
    /**
     * Inflates resource with no parent, so the layout parameters of the XML root are not applied.
     */
    private View inflateView(int resource) {
        LayoutInflater vi =
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }
    /**
     * Schedules a wake-up alarm ahead of the next predicted start, then finishes the activity. The
     * first row from selectPreMonth is the last start, and interval and alarm lead come from the
     * settings row (28 and 2, also stored, when it is empty). The forecast uses the same
     * multiple-of-interval rule as makeUpGridView, counted from now. Without a record no alarm is
     * set, but the activity still finishes. Returns false if anything throws.
     */
    private boolean onExit(){
    	boolean toReturn=true;
    	try{
    		   Calendar calToday=Calendar.getInstance();
    		   Calendar calForecast=Calendar.getInstance();
	           String strYear = String.valueOf(calToday.getTime().getYear()+1900);
	           String strMonth = String.valueOf(calToday.getTime().getMonth());
	           if(myCursor!=null){
	        	  myCursor.close();
	        	  myCursor=null;
	           }
	           if(mcDB==null)
	        	mcDB=new DatabaseHelper(this);
	           myCursor=mcDB.selectPreMonth(strYear,strMonth);
	           if(myCursor.getCount()>0){
	               // Rows come newest date first, so the first row is the most recent recorded start.
	               myCursor.moveToFirst();
	               String strOfDay=myCursor.getString(1)+"-"+myCursor.getString(2)+"-"+myCursor.getString(3);
	               int year=Integer.valueOf(strOfDay.substring(0,4));
	               int month=Integer.valueOf(strOfDay.substring(5,7))-1;
	               int day=Integer.valueOf(strOfDay.substring(8,10));
	               calForecast.set(year, month, day);
				   mcDB.close();
				   
				   int interval=28;
				   int alarm=2;
				   if(myCursor!=null){
					  myCursor.close();
					  myCursor=null;
				   }
				   if(setDB==null){
					  setDB=new DBSettingHelper(this);
				   }
				   myCursor=setDB.select();
				   if(myCursor.getCount()==0){
					 setDB.insert("姐姐，我来了!", interval, 2);
				   }else{
					 myCursor.moveToFirst();
				 	 interval=myCursor.getInt(2);	
				 	 alarm=myCursor.getInt(3);
				   }
				   setDB.close();
				   if(myCursor!=null){
					  myCursor.close();
					  myCursor=null;
				   }
				   // For example, with a last start 10 days ago, interval 28 and alarm 2, numOfDay
				   // is 28 and then 26, so the alarm fires 16 days from now at 19:00:00. The lead
				   // is not subtracted when numOfDay is smaller than alarm.
				   long forecast=calForecast.getTimeInMillis();
				   long thisDay=calToday.getTimeInMillis();
                   int daysOfForecast=(int)(forecast/MILLS_OF_ONE_DAY);	
				   int daysOfToday=(int)(thisDay/MILLS_OF_ONE_DAY);
				   int numOfDay=((daysOfToday-daysOfForecast)/interval+1)*interval;   
				   if(numOfDay>=alarm){
					   numOfDay=numOfDay-alarm;
				   }
				   calForecast.add(Calendar.DAY_OF_MONTH, numOfDay);
				   calForecast.set(Calendar.HOUR_OF_DAY, 19);
				   calForecast.set(Calendar.MINUTE, 0);
				   calForecast.set(Calendar.SECOND, 0);
				   
				   // The same action and request code 0 are used each time, so getBroadcast
				   // returns a matching PendingIntent and AlarmManager.set replaces the earlier
				   // alarm for it instead of adding another.
				   Intent intent = new Intent(this,CallAlarm.class);
				   intent.setAction("herman.MC");
				   PendingIntent sender=PendingIntent.getBroadcast(this, 0, intent, 0);
				   AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
				   am.set(AlarmManager.RTC_WAKEUP,calForecast.getTimeInMillis(), sender);
	           }
    	   } catch (Exception exp) {
	     	   toReturn=false;
	     	   Log.e("onExit",exp.toString());
	     	 } finally{
	           	if( mcDB!=null ){
	         	  mcDB.close();
	         	} 
	         	if(setDB!=null){
	         		setDB.close();
	         	}
	         	if(myCursor!=null){
	         		myCursor.close();
	         		myCursor=null;
	         	}
	         	// finish runs in finally, so the activity closes even when scheduling fails.
	         	finish();
	         }
    	return toReturn;
    }
    
   
	/**
	 * Adapter for the 42 day cells. At draw time it reads the activity's days and profileOfDay
	 * fields for each label, its colour and its background.
	 */
	private class CustomerAdapter extends ArrayAdapter {
	     Context ctxt;

	     CustomerAdapter(Context ctxt, int resource, String[] items) {
	         super(ctxt, resource, items);

	         this.ctxt = ctxt;
	     }

	     @Override
	     public View getView(int position, View convertView,
	                         ViewGroup parent) {
	         // Reuses the recycled view when the grid passes one in, otherwise creates a new
	         // TextView.
	         TextView label=(TextView)convertView;

	         if (convertView == null) {
	             convertView=new TextView(ctxt);
	             label=(TextView)convertView;
	         }
	         label.setText(days[position]);
	         int profile=profileOfDay[position];
	         // Grey for other-month cells, black for safe days, and a background image for period
	         // days 1-7, forecast day 8 and ovulation 20.
	         switch(profile){
	            case -1:
	        	   label.setTextColor(Color.GRAY);
	         	break;
	            case 0:
	         	   label.setTextColor(Color.BLACK);	
	         	break;
	            case 1:
	         	   label.setTextColor(Color.BLACK);
	         	   Drawable dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.encoder);
	         	   label.setBackgroundDrawable(dr);
	         	 break;
	            case 2:
	         	   label.setTextColor(Color.BLACK);
	         	   dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.encoder);
	         	   label.setBackgroundDrawable(dr);
	         	break;
	            case 3:
	         	   label.setTextColor(Color.BLACK);
	         	       dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.encoder);
		         	   label.setBackgroundDrawable(dr);
		         	break;
	            case 4:
	         	   label.setTextColor(Color.BLACK);	
	         	       dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.encoder);
		         	   label.setBackgroundDrawable(dr);
		         	break;
	            case 5:
	         	   label.setTextColor(Color.BLACK);	
	         	       dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.encoder);
		         	   label.setBackgroundDrawable(dr);
		         	break;
	            case 6:
	         	   label.setTextColor(Color.BLACK);
	         	       dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.encoder);
		         	   label.setBackgroundDrawable(dr);
		         	break;
	            case 7:
	         	   label.setTextColor(Color.BLACK);
	         	       dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.encoder);
		         	   label.setBackgroundDrawable(dr);
		         	break;
	            case 8:
	         	   label.setTextColor(Color.BLACK);
	         	   dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.studio);
	         	   label.setBackgroundDrawable(dr);
	         	   break;
	            case 20:
	         	   label.setTextColor(Color.BLACK);
	         	   dr=MenstrualCycle.this.getResources().getDrawable(R.drawable.web);
	           	   label.setBackgroundDrawable(dr);
	         	break;
	         }
	         label.setHeight(35);
             label.setWidth(35);
             label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
             label.setTextSize(24);  
             label.setGravity(Gravity.CENTER);
             // The date tag lets the key listener find this cell with findViewWithTag.
             String tag=indexToDate[position];
             label.setTag(tag);
	         return(convertView);
	     }
	}
}
