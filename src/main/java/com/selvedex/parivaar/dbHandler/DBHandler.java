/*
 * Owns the app's single SQLite database, creating every table on first install and migrating older
 * schemas step by step on upgrade. getInstance lazily builds one shared helper, and getReadableDb,
 * getWritableDb and getDBObject hand out database objects from it, which DAOs such as
 * VolumePlannerDAO close after each operation. The public table-name constants are spliced into
 * the DAOs' SQL, so both sides depend on them. onCreate builds the latest schema directly while
 * onUpgrade replays the version steps from the stored version onward, so the two paths must end
 * with the same tables and columns.
 */
package com.selvedex.parivaar.dbHandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHandler extends SQLiteOpenHelper
{
	/**
	 * File name inside the app's database directory; changing it makes the helper start a new
	 * empty database instead of renaming the old file.
	 */
	private static final String DATABASE_NAME = "PRetailer.db";

	/**
	 * Set on the first getInstance call and returned unchanged afterwards.
	 */
	private static DBHandler dbHandler;

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion; a
	 * change for version 9 needs a new case 8 in onUpgrade and the same change in onCreate.
	 */
	public static final int DATABASE_VERSION = 8;

	/**
	 * Holds the context from the first getInstance call only.
	 */
	private static Context context;

	private final String TAG = "DBHandler";

	/**
	 * Table names are read by the DAOs when building SQL; a changed name reaches new installs
	 * through onCreate, but onUpgrade has no rename step for existing databases.
	 */
	public static String TABLE_COUNTER_SHARE = "CounterShare";

	public static String TABLE_PIONEER_VOLUME_PLAN = "PioneerVolumePlan";

	public static String TABLE_CURRENT_YEAR_MEMBERSHIP = "CurrentYearMembership";

	public static String TABLE_RETAILER_NOTIFICATION_LOG = "RetailerNotificationLog";

	public static String TABLE_PAYBACK = "PayBack";

	public static String TABLE_VOLUME_PLANNER = "VolumePlanner";

	public static String TABLE_YEAR_COMPARISION = "YearComparision";

	public static String TABLE_ALL_YEAR = "AllYear";

	public static String TABLE_COUPAN_LOG = "CoupanLog";

	public static String TABLE_PENDING_COUPONS = "PendingCoupons";

	public static String TABLE_UPLOAD_FILE_RETAIL_REG = "RetaiilerRegister";

	public static String TABLE_ACHIEVED_PIONEER_VOLUME_PLAN = "AchievedPioneerVolumePlan";

	public static String TABLE_TARGET_DATA_ACCEPT_DENEY= "table_target_data_accept_deney";

	public DBHandler(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Construction does not open or create the file; SQLiteOpenHelper does that on the first
		// getReadableDatabase or getWritableDatabase call, so this message is logged before any
		// file exists.
		Log.d("Database operations", "Database is created");
	}

	/*
	 * DBHandler contains only 1 instance. If 1st time object is being created then in memory the space will be created for it.
	 */
	public static DBHandler getInstance(Context context)
	{
		// Only the first caller's context is stored and used; contexts passed on later calls are
		// ignored.
		if (dbHandler == null)
		{
			DBHandler.context = context;
			dbHandler = new DBHandler(context);
		}
		return dbHandler;
	}

	public static SQLiteDatabase getReadableDb(Context context)
	{
		// Goes through the shared helper, which returns its cached database while open and reopens
		// it after a DAO has closed it.
		return getInstance(context).getReadableDatabase();
	}

	public static SQLiteDatabase getWritableDb(Context context)
	{
		return getInstance(context).getWritableDatabase();
	}

	public SQLiteDatabase getDBObject(int flag)
	{
		//flag = 1 is writable DB else it is readableDB
		return (flag == 1 ? getWritableDatabase() : getReadableDatabase());
	}

	/**
	 * Runs only when no database file exists and builds the version-8 schema in one pass,
	 * including columns that older installs receive through onUpgrade, such as
	 * CoupanLog.CreditedTo and the later CounterShare and PioneerVolumePlan columns.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		//pending coupons
		String CREATE_PENDINGCOUPONS_TABLE = "CREATE TABLE " + TABLE_PENDING_COUPONS + "(couponCode TEXT, couponDesc TEXT, mode TEXT, sync NUMBER, MobileNo TEXT)";
		db.execSQL(CREATE_PENDINGCOUPONS_TABLE);

		//Volume Planner
		String CREATE_VOLUMEPLANNER_TABLE = "CREATE TABLE " + TABLE_VOLUME_PLANNER + "(ValumePlanerYear NUMBER, VolumePerKG NUMBER, Tire TEXT," + "ProgramEligibility TEXT, BaseptsPerKG NUMBER, BonusPts NUMBER, CreatedDate TEXT, ModifiedDate TEXT, Status TEXT, TireCode TEXT, TireId NUMBER)";
		// This column order fixes the cursor indexes VolumePlannerDAO reads, from 0 for
		// ValumePlanerYear to 10 for TireId.
		db.execSQL(CREATE_VOLUMEPLANNER_TABLE);

		//Current year's membership
		String CREATE_CURRENTYEARMEMBERSHIP_TABLE = "CREATE TABLE " + TABLE_CURRENT_YEAR_MEMBERSHIP + "(Name_Of_The_Firm TEXT,Territory_Name TEXT, Block TEXT, Region_Name TEXT, Zone_Name TEXT, MobileNo NUMBER, Pincode NUMBER, Retailer TEXT, Year NUMBER, PHISales NUMBER, BasePoints NUMBER, MembershipTier TEXT, BonusPoints NUMBER, TotalPoints NUMBER, ModifiedDate TEXT, TBLName TEXT, TireCode TEXT)";
		db.execSQL(CREATE_CURRENTYEARMEMBERSHIP_TABLE);

		//All year's membership
		String CREATE_ALLYEARMEMBERSHIP_TABLE = "CREATE TABLE " + TABLE_ALL_YEAR + "(Name_Of_The_Firm TEXT,Territory_Name TEXT, Block TEXT, Region_Name TEXT, Zone_Name TEXT, MobileNo NUMBER, Pincode NUMBER, Retailer TEXT, Year NUMBER, PHISales NUMBER, BasePoints NUMBER, MembershipTier TEXT, BonusPoints NUMBER, TotalPoints NUMBER, ModifiedDate TEXT, TBLName TEXT, TireCode TEXT)";
		// Declared with the same column list as the current-year membership table.
		db.execSQL(CREATE_ALLYEARMEMBERSHIP_TABLE);

		String CREATE_COUPAN_LOG_TABLE = "CREATE TABLE " + TABLE_COUPAN_LOG + "(Coupon_No TEXT, Remarks TEXT, Transactiondate TEXT, CreditedTo TEXT)";
		db.execSQL(CREATE_COUPAN_LOG_TABLE);

		//Retailer Notification Log
		String CREATE_NOTIFICATIONLOG_TABLE = "CREATE TABLE " + TABLE_RETAILER_NOTIFICATION_LOG + "(Id NUMBER, Cust_Id TEXT, MobileNo TEXT, Message TEXT, CreatedDate TEXT, Status TEXT)";
		db.execSQL(CREATE_NOTIFICATIONLOG_TABLE);

		// AUTOINCREMENT on id makes SQLite assign increasing row ids that are not reused after
		// deletes.
		String CREATE_COUNTER_SHARE = "CREATE TABLE " + TABLE_COUNTER_SHARE + "(id integer PRIMARY KEY AUTOINCREMENT, year TEXT, season TEXT, rice TEXT, millet TEXT, corn TEXT, mustard TEXT, sync NUMBER, type TEXT, retailerId NUMBER, retailerName TEXT, empId NUMBER, empName TEXT)";
		db.execSQL(CREATE_COUNTER_SHARE);

		String CREATE_PIONEER_VOLUME_PLAN = "CREATE TABLE " + TABLE_PIONEER_VOLUME_PLAN + "(id integer PRIMARY KEY AUTOINCREMENT, year TEXT, rice TEXT, millet TEXT, corn TEXT, mustard TEXT , sync NUMBER, type TEXT, retailerId NUMBER, retailerName TEXT, empId NUMBER, empName TEXT, achievedVolume NUMBER,designation TEXT,sno NUMBER,status TEXT,createdOn TEXT)";
		db.execSQL(CREATE_PIONEER_VOLUME_PLAN);

		String CREATE_FILE_TABLE = "CREATE TABLE " + TABLE_UPLOAD_FILE_RETAIL_REG + "(id  integer PRIMARY KEY AUTOINCREMENT, imageUrlPath TEXT, userId TEXT)";
		db.execSQL(CREATE_FILE_TABLE);

		String CREATE_ACHIEVED_VOLM_TABLE = "CREATE TABLE " + TABLE_ACHIEVED_PIONEER_VOLUME_PLAN + "(id integer PRIMARY KEY AUTOINCREMENT, year TEXT, rice NUMBER, millet NUMBER, corn NUMBER, mustard NUMBER )";
		db.execSQL(CREATE_ACHIEVED_VOLM_TABLE);

		// The same statement runs in case 7 of onUpgrade, so fresh and upgraded databases get
		// identical columns here.
		String CREATE_PLAN_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TARGET_DATA_ACCEPT_DENEY  + "(id integer PRIMARY KEY AUTOINCREMENT,sno NUMBER,custId TEXT, empId NUMBER,custMobNo TEXT,empMobNo TEXT,empDesignation TEXT,year TEXT, rice NUMBER, millet NUMBER, corn NUMBER, mustard NUMBER, total NUMBER, achievedVolume NUMBER,flag TEXT,status TEXT,empName TEXT,isSync NUMBER,targetStatusDate TEXT)";
		db.execSQL(CREATE_PLAN_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Declared before the switch so the fall-through cases can reuse them; ALTER_COUNTER_SHARE
		// also carries the PioneerVolumePlan alters.
		String ALTER_COUPAN_LOG = null;
		String CREATE_COUNTER_SHARE = null;
		String ALTER_COUNTER_SHARE = null;
		String CREATE_PIONEER_VOLUME_PLAN = null;
		String CREATE_FILE_TABLE = null;
		String CREATE_PLAN_TABLE = null;

		// Cases fall through so every step after the old version is applied
		switch (oldVersion)
		{

		// Example: a stored version of 5 enters at case 5 and runs cases 5, 6 and 7, while version
		// 1 runs all seven steps; there is no case 8 because 8 is the current DATABASE_VERSION.
		case 1:
			ALTER_COUPAN_LOG = "ALTER TABLE " + TABLE_COUPAN_LOG + " ADD COLUMN " + "CreditedTo" + " TEXT";
			// Adds the column that onCreate already declares in CoupanLog, so version-1 databases
			// end with the same layout.
			db.execSQL(ALTER_COUPAN_LOG);

		case 2:
			// Creates the table with its first eight columns only; case 3 adds the remaining five
			// to reach the thirteen declared in onCreate.
			CREATE_COUNTER_SHARE = "CREATE TABLE IF NOT EXISTS " + TABLE_COUNTER_SHARE + "(id integer PRIMARY KEY AUTOINCREMENT, year TEXT, season TEXT, rice TEXT, millet TEXT, corn TEXT, mustard TEXT, sync NUMBER)";
			db.execSQL(CREATE_COUNTER_SHARE);

		case 3:
			// SQLite's ALTER TABLE adds one column per statement, hence a separate execSQL for
			// each column.
			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_COUNTER_SHARE + " ADD COLUMN " + "type" + " TEXT";
			db.execSQL(ALTER_COUNTER_SHARE);

			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_COUNTER_SHARE + " ADD COLUMN " + "retailerId" + " NUMBER";
			db.execSQL(ALTER_COUNTER_SHARE);

			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_COUNTER_SHARE + " ADD COLUMN " + "retailerName" + " TEXT";
			db.execSQL(ALTER_COUNTER_SHARE);

			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_COUNTER_SHARE + " ADD COLUMN " + "empId" + " NUMBER";
			db.execSQL(ALTER_COUNTER_SHARE);

			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_COUNTER_SHARE + " ADD COLUMN " + "empName" + " TEXT";
			db.execSQL(ALTER_COUNTER_SHARE);

			// Starts PioneerVolumePlan at twelve columns; cases 5, 6 and 7 add achievedVolume,
			// designation, sno, status and createdOn to reach the seventeen in onCreate.
			CREATE_PIONEER_VOLUME_PLAN = "CREATE TABLE IF NOT EXISTS " + TABLE_PIONEER_VOLUME_PLAN + "(id integer PRIMARY KEY AUTOINCREMENT, year TEXT, rice TEXT, millet TEXT, corn TEXT, mustard TEXT , sync NUMBER, type TEXT, retailerId NUMBER, retailerName TEXT, empId NUMBER, empName TEXT)";
			db.execSQL(CREATE_PIONEER_VOLUME_PLAN);

		case 4:
			// This step has no IF NOT EXISTS, so it expects the table to be absent when upgrading
			// from version 4 or earlier.
			CREATE_FILE_TABLE = "CREATE TABLE " + TABLE_UPLOAD_FILE_RETAIL_REG + "(id  integer PRIMARY KEY AUTOINCREMENT, imageUrlPath TEXT, userId TEXT)";
			db.execSQL(CREATE_FILE_TABLE);

		case 5:
			String CREATE_ACHIEVED_VOLM_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ACHIEVED_PIONEER_VOLUME_PLAN + "(id integer PRIMARY KEY AUTOINCREMENT, year TEXT, rice NUMBER, millet NUMBER, corn NUMBER, mustard NUMBER)";
			db.execSQL(CREATE_ACHIEVED_VOLM_TABLE);

			// Targets PioneerVolumePlan; the variable is only reused to hold the SQL text.
			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_PIONEER_VOLUME_PLAN + " ADD COLUMN " + "achievedVolume" + " NUMBER";
			db.execSQL(ALTER_COUNTER_SHARE);

		case 6:
			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_PIONEER_VOLUME_PLAN + " ADD COLUMN " + "designation" + " TEXT";
			db.execSQL(ALTER_COUNTER_SHARE);

			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_PIONEER_VOLUME_PLAN + " ADD COLUMN " + "sno" + " NUMBER";
			db.execSQL(ALTER_COUNTER_SHARE);

			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_PIONEER_VOLUME_PLAN + " ADD COLUMN " + "status" + " TEXT";
			db.execSQL(ALTER_COUNTER_SHARE);

		case 7:
			// Last step in the chain; a change for a later version goes in a new case after this
			// one so older databases keep falling through to it.
			ALTER_COUNTER_SHARE = "ALTER TABLE " + TABLE_PIONEER_VOLUME_PLAN + " ADD COLUMN " + "createdOn" + " TEXT";
			db.execSQL(ALTER_COUNTER_SHARE);

			CREATE_PLAN_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TARGET_DATA_ACCEPT_DENEY  + "(id integer PRIMARY KEY AUTOINCREMENT,sno NUMBER,custId TEXT, empId NUMBER,custMobNo TEXT,empMobNo TEXT,empDesignation TEXT,year TEXT, rice NUMBER, millet NUMBER, corn NUMBER, mustard NUMBER, total NUMBER, achievedVolume NUMBER,flag TEXT,status TEXT,empName TEXT,isSync NUMBER,targetStatusDate TEXT)";
			db.execSQL(CREATE_PLAN_TABLE);
		}
	}
}
