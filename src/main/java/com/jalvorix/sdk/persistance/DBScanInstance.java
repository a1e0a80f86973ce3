/*
 * Keeps a short log of offline scans, each a QR code, a customer id and a local time stamp, in the
 * offline_scans table of the ul_saveinstance_sdk database. saveScanInstance first trims the oldest
 * entries once ten or more rows exist and then appends the new one, so saving through it keeps the
 * table at ten rows or fewer. getAllData reads every row back as ScanInstance objects, and
 * deleteAllContact empties the table.
 */
package com.jalvorix.sdk.persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.util.ArrayList;

public class DBScanInstance extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "offline_scans";
    public static final String QR_HASH_VALUE = "qr_code";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String TIME_STAMP = "time_stamp";

    public DBScanInstance(Context context) {
        super(context, "ul_saveinstance_sdk", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so the same qr_code can be logged any number of
        // times.
        db.execSQL("create table "+TABLE_NAME+"("+QR_HASH_VALUE+" varchar,"+CUSTOMER_ID+" varchar,"+TIME_STAMP+" varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS offline_scans");
        onCreate(db);
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    public boolean saveScanInstance(String qr_code,String customer_id){
        // HH is the 24-hour clock, so 14:05:09 and 02:05:09 are stored apart and sort in time
        // order.
        String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date()).toString();
        // Once 10 or more rows exist, rows holding the smallest time_stamp string are deleted
        // before the insert. Matching is by value, so all rows saved in that same second go
        // together.
        if(numberOfRows()>=10){
            SQLiteDatabase db = this.getWritableDatabase();
            // Example: with 10 rows where two share the oldest second, both are removed, leaving
            // 8, and the insert below brings the count to 9.
            db.execSQL("delete from " +TABLE_NAME+" where "+TIME_STAMP+" IN (select "+TIME_STAMP+" from "+ TABLE_NAME +" ORDER BY "+TIME_STAMP+" asc limit 1)");
        }
        //after removing extra row now inserting the latest data
        SQLiteDatabase db1 = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(QR_HASH_VALUE,qr_code);
        contentValues.put(CUSTOMER_ID,customer_id);
        contentValues.put(TIME_STAMP,date);
        db1.insert(TABLE_NAME,null,contentValues);
        // true is returned whatever insert reports.
        return true;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing DBScanInstance; its constructor
     * takes time first, then customer id, then QR hash, which differs from the table's column
     * order.
     */
    public class ScanInstance{
        private String time;
        private String custId;
        private String qrHash;

        public ScanInstance(String time, String custId, String qrHash) {
            this.time = time;
            this.custId = custId;
            this.qrHash = qrHash;
        }

        public String getCustId() {
            return custId;
        }

        public String getQrHash() {
            return qrHash;
        }

        public String getTime() {
            return time;
        }
    }

    public ArrayList<ScanInstance> getAllData(){
        try {
            ArrayList<ScanInstance> scanArray = new ArrayList<ScanInstance>();
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res =  db.rawQuery("select * from "+TABLE_NAME, null );
            // No ORDER BY, so rows arrive in the order SQLite returns them.
            res.moveToFirst();

            // For an empty table isAfterLast is already true, so an empty list is returned rather
            // than null.
            while(res.isAfterLast() == false){
                scanArray.add(new ScanInstance(res.getString(res.getColumnIndex(TIME_STAMP)),
                        res.getString(res.getColumnIndex(CUSTOMER_ID)),
                        res.getString(res.getColumnIndex(QR_HASH_VALUE))));
                res.moveToNext();
            }
            res.close();
            return scanArray;
        }catch(CursorIndexOutOfBoundsException e){return null;}
    }

    public Integer deleteAllContact(){
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty where clause removes every row; the number removed is returned.
        return db.delete(TABLE_NAME,
                "",
                new String[] {});
    }

}
