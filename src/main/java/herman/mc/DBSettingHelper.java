/*
 * Stores the reminder settings in one SQLite table: reminder text, cycle interval and alarm days.
 * select returns the row with the largest _id, insert adds a row and update rewrites one by _id.
 * Callers read result columns by index, so the column order in select must match their reads.
 */
package herman.mc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSettingHelper extends SQLiteOpenHelper{
	
	/** 数据库名*/
	private static final String DATABASE_NAME = "set_db";
	
	/** 数据库版本*/
	private static final int DATABASE_VERSION = 1;
	
	/** 数据库表名*/
	private static final String TABLE_NAME = "set_table";
	
	/** 主键ID字段名*/
	public static final String FIELD_ID = "_id";
	
	/** set_reminder字段名*/
	public static final String FIELD_REMINDER = "set_reminder";
	
	/** set_interval字段名*/
	public static final String FIELD_INTERVAL = "set_interval";
	
	/** set_alarm字段名*/
	public static final String FIELD_ALARM = "set_alarm";
	
	/**
	 * 构造
	 * 
	 * @param context
	 */
	DBSettingHelper(Context context){
		
		// Null selects the default cursor factory; raising the version makes the platform call
		// onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/* 
	 * 创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Interval and alarm are INTEGER columns, read back with getInt.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY," 
				+ "set_reminder TEXT," 
				+ "set_interval INTEGER,"
				+ "set_alarm INTEGER);");
	}

	/* 
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Upgrading discards every stored setting and recreates an empty table.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
	
	/*
	 * 查询最新的一条设置记录
	 */
	public Cursor select(){
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Cursor indexes 0 to 3 follow this array: _id, reminder, interval, alarm.
		String[] columns = {FIELD_ID, FIELD_REMINDER, FIELD_INTERVAL, FIELD_ALARM};
		String selection = null;
		String groupBy = null;
		String having = null;
		// Descending _id with limit 1 yields zero or one row, the one with the highest _id.
		String orderBy = FIELD_ID + " desc";
		String limit = "1";

		Cursor cursor = db.query(TABLE_NAME, 
				                 columns, 
				                 selection, 
				                 null, 
				                 groupBy, 
				                 having, 
				                 orderBy, 
				                 limit);
		
		return cursor;
	}
	
	/*
	 * 插入数据
	 */
	public long insert(String reminder, int interval, int alarm){
		
		//取得数据库对象
		SQLiteDatabase db = this.getWritableDatabase();

		//生成ContentValues对象
		ContentValues cv = new ContentValues();
		
		//插入需要添加的数据
		cv.put(FIELD_REMINDER, reminder);
		cv.put(FIELD_INTERVAL, interval);
		cv.put(FIELD_ALARM, alarm);
		
		//调用insert方法，并取得新插入记录的row ID
		long row = db.insert(TABLE_NAME, null, cv);
		
		// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
		return row;
	}
	
	/*
	 * 删除数据
	 */
	public void delete(String year, String month, String day){

		//取得数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		
		//条件
		String where = "year=? and month=? and day=?";

		//条件值
		String[] whereValue = {year, month, day};
		
		//调用delete()删除数据，返回值为删除的条数
		db.delete(TABLE_NAME, where, whereValue);
	}
	
	/*
	 * 更新数据
	 */
	public void update(int id, String reminder, int interval, int alarm){
		
		//取得数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		
		//更新条件
		String where = FIELD_ID + " = ?";
		//更新条件的实际值数组
		String[] whereValue = {Integer.toString(id)};
		
		//Content Values实例
		ContentValues cv = new ContentValues();
		// Only the row whose _id equals id changes; if none matches, nothing is written.
		cv.put(FIELD_REMINDER, reminder);
		cv.put(FIELD_INTERVAL, interval);
		cv.put(FIELD_ALARM, alarm);
		
		//调用update()更新数据，返回值为更新的条数
		db.update(TABLE_NAME, cv, where, whereValue);
		
	}

}
