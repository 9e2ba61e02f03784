/*
 * Keeps recorded cycle start dates as year, month and day text columns in one SQLite table. The
 * queries serve different views: one exact date, the dates of one month, and the two latest dates
 * overall. insert, update and delete change rows by date or by _id. AlarmAlert reads the first row
 * of selectPreMonth as the most recent start.
 */
package herman.mc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	/** 数据库名*/
	private static final String DATABASE_NAME = "mc_db";
	
	/** 数据库版本*/
	private static final int DATABASE_VERSION = 1;
	
	/** 数据库表名*/
	private static final String TABLE_NAME = "mc_table";
	
	/** 主键ID字段名*/
	public static final String FIELD_ID = "_id";
	
	/** mc_year字段名*/
	public static final String FIELD_YEAR = "mc_year";
	
	/** mc_month字段名*/
	public static final String FIELD_MONTH = "mc_month";
	
	/** mc_day字段名*/
	public static final String FIELD_DAY = "mc_day";
	
	/**
	 * 构造
	 * 
	 * @param context
	 */
	DatabaseHelper(Context context){
		
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/* 
	 * 创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Dates are TEXT, so matching and ordering are by string; this follows date order only
		// when month and day are stored zero-padded to two digits, so "09" sorts before "10".
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY," 
				+ "mc_year TEXT," 
				+ "mc_month TEXT,"
				+ "mc_day TEXT);");
	}

	/* 
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Upgrading deletes every recorded date before recreating the table.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
	
	/*
	 * selection查询
	 * 
	 * selection:      执行查询时的WHERE表达式(不含'where')
	 * selectionArgs:  where语句中含'?'的值(按照'?'顺序排列)
	 */
	public Cursor select(String year, String month, String day){
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		String[] columns = {FIELD_ID, FIELD_YEAR, FIELD_MONTH, FIELD_DAY};
		// All three parts must match as strings, so "5" does not find a row stored as "05".
		String selection = FIELD_YEAR + "=?" + " and " + FIELD_MONTH + "=?" + " and " + FIELD_DAY + "=?";
		String[] selectionArgs = {year, month, day};
		String groupBy = null;
		String having = null;
		// Among duplicate rows for that date, at most the two with the highest _id come back.
		String orderBy = FIELD_ID + " desc";
		String limit = "2";

		Cursor cursor = db.query(TABLE_NAME, 
				                 columns, 
				                 selection, 
				                 selectionArgs, 
				                 groupBy, 
				                 having, 
				                 orderBy, 
				                 limit);
		
		return cursor;
	}
	
	/*
	 * 根据月份查询月经信息
	 */
	public Cursor selectByMonth(String year, String month){
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		String[] columns = {FIELD_ID, FIELD_YEAR, FIELD_MONTH, FIELD_DAY};
		String selection = FIELD_YEAR + "=?" + " and " + FIELD_MONTH + "=?";
		String[] selectionArgs = {year, month};
		String groupBy = null;
		String having = null;
		// Year and month are fixed by the filter, so this ordering sorts the month's days latest
		// first, and limit 2 keeps the two latest.
		String orderBy = FIELD_YEAR + " desc," 
						+ FIELD_MONTH + " desc,"
						+ FIELD_DAY + " desc";
		String limit = "2";

		Cursor cursor = db.query(TABLE_NAME, 
				                 columns, 
				                 selection, 
				                 selectionArgs, 
				                 groupBy, 
				                 having, 
				                 orderBy, 
				                 limit);
		
		return cursor;
	}
	
	/*
	 * 查询最近两条月经记录（按日期倒序），参数未参与查询
	 */
	public Cursor selectPreMonth(String year, String month){
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		String[] columns = {FIELD_ID, FIELD_YEAR, FIELD_MONTH, FIELD_DAY};
		String groupBy = null;
		String having = null;
		// Latest date first across all rows; the limit keeps at most two, and an empty table
		// yields zero rows.
		String orderBy = FIELD_YEAR + " desc," 
						+ FIELD_MONTH + " desc,"
						+ FIELD_DAY + " desc";
		String limit = "2";

		Cursor cursor = db.query(TABLE_NAME, 
                columns, 
                null, 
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
	public long insert(String year, String month, String day){
		
		//取得数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		
		//生成ContentValues对象
		ContentValues cv = new ContentValues();
		
		//插入需要添加的字段
		cv.put(FIELD_YEAR, year);
		cv.put(FIELD_MONTH, month);
		cv.put(FIELD_DAY, day);
		
		//调用insert方法，并取得新插入记录的row ID
		long row = db.insert(TABLE_NAME, null, cv);
		
		// -1 when the insert fails, otherwise the new row's _id.
		return row;
	}
	
	/*
	 * 删除数据
	 */
	public void delete(String year, String month, String day){

		//取得数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		
		//条件
		String where = FIELD_YEAR + "=?" + " and " + FIELD_MONTH + "=?" + " and " + FIELD_DAY + "=?";

		//条件值
		String[] whereValue = {year, month, day};
		
		//调用delete()删除数据，返回值为删除的条数
		db.delete(TABLE_NAME, where, whereValue);
	}
	
	/*
	 * 更新数据
	 */
	public void update(int id, String year, String month, String day){
		
		//取得数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		
		//更新条件
		String where = FIELD_ID + " = ?";
		//更新条件的实际值数组
		String[] whereValue = {Integer.toString(id)};
		
		//Content Values实例
		ContentValues cv = new ContentValues();
		// Rewrites all three date parts of the row with this _id; other rows are untouched.
		cv.put(FIELD_YEAR, year);
		cv.put(FIELD_MONTH, month);
		cv.put(FIELD_DAY, day);
		
		//调用update()更新数据，返回值为更新的条数
		db.update(TABLE_NAME, cv, where, whereValue);
		
	}
}
