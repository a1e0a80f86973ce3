/*
 * Stores one row per scanned QR code in the scan_details table of the ul_savescan_sdk SQLite
 * database, with two response strings beside it. saveScan is the main write path: it asks getData
 * whether the code is already stored, then inserts a fresh row or overwrites both responses
 * through updateVURAll. getData hands the row back as a SaveScanContent, or null when nothing
 * matches, while the other methods update one response, delete rows or count them.
 */
package com.jalvorix.sdk.persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSaveResponse extends SQLiteOpenHelper {
    /**
     * saveScan uses these column constants, but the queries elsewhere spell the same names as
     * literals, so renaming a column means changing both.
     */
    public static final String TABLE_NAME = "scan_details";
    public static final String QR_CODE = "qr_code";
    public static final String VU_1_RESP = "verify_jalvorix_response1";
    public static final String VUR_2_RESP = "verify_jalvorix_response2";

    public DBSaveResponse(Context context) {
        super(context, "ul_savescan_sdk", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // qr_code is the primary key, so each code has at most one row and any update or delete by
        // code touches zero or one row.
        db.execSQL("create table if not exists scan_details (qr_code varchar primary key,verify_jalvorix_response1 varchar,verify_jalvorix_response2 varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table loses every stored row; this runs only when the version given to the
        // constructor is raised above the one on disk.
        db.execSQL("DROP TABLE IF EXISTS " + "scan_details");
        onCreate(db);
    }

    public SaveScanContent getData(String qrHashValue){
        Cursor res = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // a null value is looked up as the text "null"
            res = db.rawQuery("select * from "+TABLE_NAME+" where qr_code = ?", new String[]{String.valueOf(qrHashValue)});
            // On an empty result moveToFirst fails and the first getString throws
            // CursorIndexOutOfBoundsException, which the catch turns into a null return after
            // closing the cursor.
            res.moveToFirst();
            SaveScanContent scContent = new SaveScanContent(res.getString(res.getColumnIndex("qr_code")),
                    res.getString(res.getColumnIndex("verify_jalvorix_response1")),
                    res.getString(res.getColumnIndex("verify_jalvorix_response2"))

            );
            res.close();
            return scContent;
        }catch(CursorIndexOutOfBoundsException e){
            e.getMessage();
            if(res != null){
                res.close();
            }
            return null;
        }
    }

    public boolean updateVUR(String verify_response2, String qrCode){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("verify_jalvorix_response2", verify_response2);
        int x = db.update(TABLE_NAME, contentValues, "qr_code = ? ",new String[]{qrCode});
        // With qr_code unique, x is 1 when the row exists and 0 when it does not, so false means
        // nothing is stored for qrCode.
        if(x==1){
            return true;
        }else{
            return false;
        }
    }

    //delete a row
    public Integer deleteContact(String string){
        // Returns how many rows were removed, 0 or 1 given the unique key.
        SQLiteDatabase db = this.getWritableDatabase();return db.delete(TABLE_NAME,
                "qr_code = ? ",
                new String[] { string });
    }

    public boolean updateVURAll(String qr_code, String vu1,String verify_response2){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("verify_jalvorix_response1", vu1);
        contentValues.put("verify_jalvorix_response2", verify_response2);
        int x = db.update(TABLE_NAME, contentValues, "qr_code = ? ",new String[]{qr_code});
        if(x==1){
            return true;
        }else{
            return false;
        }
    }


    //delete all rows
    public Integer deleteAllContact(){
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty where clause adds no WHERE to the statement, so every row goes; the number
        // removed is returned.
        return db.delete(TABLE_NAME,
                "",
                new String[] {});
    }

    public boolean saveScan(String qr_code,String vu_1_response,String vur_2_response){
        // A null from getData means no row exists for this code, so a new row is inserted.
        if(getData(qr_code) == null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(QR_CODE,qr_code);
            contentValues.put(VU_1_RESP,vu_1_response);
            contentValues.put(VUR_2_RESP,vur_2_response);
            db.insert(TABLE_NAME,null,contentValues);
        }else{
            // If the update changes no row, the row for this code is deleted, leaving nothing
            // stored for it.
            if(!updateVURAll(qr_code,vu_1_response,vur_2_response)){
                deleteContact(qr_code);
            }
        }
        // true comes back whether the insert, the update or the delete path ran.
        return true;
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);return numRows;
    }

}
