/*
 * Reads and writes rows of the pending-coupons table, where each row holds a coupon code,
 * description, mode, sync flag and mobile number. Every method takes an open SQLiteDatabase from
 * the caller and closes it in a finally block, so each call needs a fresh handle. Rows with sync =
 * '1' are the ones waiting for upload. The upload query joins their values into a comma-separated
 * string, and for queries without a mobile number it asks the coupon log whether a coupon is
 * already recorded, resetting such rows to sync 0 instead. Failures are logged and become empty,
 * zero or false results rather than exceptions.
 */
package com.selvedex.parivaar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PendingCouponsDAO implements DAO {
	private final String TAG = "pendingCoupons";
	private static PendingCouponsDAO pendingCoupons;

	public PendingCouponsDAO() {
	}

	/**
	 * Creates the shared instance on the first call and hands back that same object on every later
	 * call.
	 */
	public static PendingCouponsDAO getInstance() {
		if (pendingCoupons == null)
			pendingCoupons = new PendingCouponsDAO();
		return pendingCoupons;
	}

	/**
	 * The DTO is cast to CouponDTO, so any other DTO type throws ClassCastException, which the
	 * SQLException catch does not cover. db.insert signals failure by returning -1 rather than
	 * throwing, and that value is not used, so the result is an empty string in every case.
	 */
	@Override
	public String insert(DTO dto, SQLiteDatabase db) {
		try {
			CouponDTO couponDto = (CouponDTO) dto;
			ContentValues values = new ContentValues();
			values.put("couponCode", couponDto.getCouponCode());
			values.put("couponDesc", couponDto.getCouponDesc());
			values.put("mode", couponDto.getMode());
			values.put("sync", couponDto.getSync());
			values.put("MobileNo", couponDto.getMobileNo());
			db.insert(DBHandler.TABLE_PENDING_COUPONS, null, values);
		} catch (SQLException e) {
			Log.i(TAG + "insert()", e.getMessage());
		} finally {
			db.close();
		}
		return "";
	}

	/**
	 * Only fields that pass Utils.isValidStr are written, so blank values leave stored columns
	 * untouched. sync is always written, which lets a caller reset only the flag by passing a DTO
	 * that holds just the code and sync. Rows match on couponCode, and the result is true only
	 * when at least one row changed.
	 */
	@Override
	public boolean update(DTO dto, SQLiteDatabase db) {
		try {
			CouponDTO couponDto = (CouponDTO) dto;
			ContentValues values = new ContentValues();
			if (Utils.isValidStr(couponDto.getCouponCode())) {
				values.put("couponCode", couponDto.getCouponCode());
			}
			if (Utils.isValidStr(couponDto.getCouponDesc())) {
				values.put("couponDesc", couponDto.getCouponDesc());
			}
			if (Utils.isValidStr(couponDto.getMode())) {
				values.put("mode", couponDto.getMode());
			}
			if (Utils.isValidStr(couponDto.getMobileNo())) {
				values.put("MobileNo", couponDto.getMobileNo());
			}
			values.put("sync", couponDto.getSync());

			return db.update(DBHandler.TABLE_PENDING_COUPONS, values,
					"couponCode = ?",
					new String[] { couponDto.getCouponCode() }) > 0;
		} catch (SQLException e) {
			Log.e(TAG + "update()", e.getMessage());
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * Deletes every row with the DTO's couponCode. Through String.valueOf, a null code binds as
	 * the text "null". The result is true whenever the statement runs, even if no row matched, and
	 * any exception gives false.
	 */
	@Override
	public boolean delete(DTO dto, SQLiteDatabase db) {
		CouponDTO couponDto = (CouponDTO) dto;
		try {
			SQLiteStatement compileStatement = db.compileStatement("DELETE FROM "
					+ DBHandler.TABLE_PENDING_COUPONS
					+ " WHERE couponCode  = ?");
			compileStatement.bindString(1, String.valueOf(couponDto.getCouponCode()));
			compileStatement.execute();
			compileStatement.close();
		} catch (Exception e) {
			Log.e(TAG + "delete()", e.getMessage());
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	/**
	 * Returns one CouponDTO per row. An empty table or a failed query yields an empty list.
	 */
	@Override
	public List<DTO> getRecords(SQLiteDatabase db) {
		List<DTO> couponsList = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM "
					+ DBHandler.TABLE_PENDING_COUPONS, null);
			// Each row becomes a CouponDTO, read in the table's column order.
			if (cursor.getCount() > 0) {
				// A fresh cursor sits before the first row, so it is moved there first. The
				// do-while then reads each row once and stops when moveToNext returns false.
				cursor.moveToFirst();
				do {
					CouponDTO couponDTO = new CouponDTO();
					couponDTO.setCouponCode(cursor.getString(0));
					couponDTO.setCouponDesc(cursor.getString(1));
					couponDTO.setMode(cursor.getString(2));
					couponDTO.setSync(cursor.getInt(3));
					couponDTO.setMobileNo(cursor.getString(4));
					couponsList.add(couponDTO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			db.close();
		}

		return couponsList;
	}

	/**
	 * Chooses one of three queries. With a mobile number, mode "5" selects that number's mode-5
	 * descriptions, and any other mode selects its mode-3 codes. Without a number, it selects
	 * description and code for the given mode across all numbers. The column-0 values of accepted
	 * rows are joined by commas, so rows "A" and "B" give "A,B", and no accepted rows give "".
	 */
	public String getPendingRecordsForUpload(String mobileNo, String mode, Context context, SQLiteDatabase db) {
		String selectQuery = "";
		String[] selectionArgs;
		if (Utils.isValidStr(mobileNo)) {
			if ("5".equals(mode)){
				selectQuery = "SELECT couponDesc FROM "
						+ DBHandler.TABLE_PENDING_COUPONS
						+ " WHERE sync = '1' AND MobileNo = ? AND mode = '5'";
			}else {
				selectQuery = "SELECT couponCode FROM "
						+ DBHandler.TABLE_PENDING_COUPONS
						+ " WHERE sync = '1' AND MobileNo = ? AND mode = '3'";
			}
			// Only the number is bound here, because the mode is fixed in the SQL text of both
			// branches.
			selectionArgs = new String[] { mobileNo };
		} else {
			selectQuery = "SELECT couponDesc, couponCode FROM "
					+ DBHandler.TABLE_PENDING_COUPONS
					+ " WHERE sync = '1' AND mode = ?";
			// A null mode binds as the text "null".
			selectionArgs = new String[] { String.valueOf(mode) };
		}
		Cursor cursor = null;
		// records stays null until the first accepted row, and that is what decides whether a
		// comma goes before the next value.
		StringBuilder records = null;
		try {
			cursor = db.rawQuery(selectQuery, selectionArgs);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Without a mobile number, coupons already in the coupon log are marked as synced instead of uploaded
					if (Utils.isValidStr(mobileNo) || !CoupanLogDAO.getInstance().isCouponExist(cursor.getString(1), DBHandler.getReadableDb(context))) {
						if (records != null) {
							records.append(",").append(cursor.getString(0));
						} else {
							records = new StringBuilder();
							records.append(cursor.getString(0));
						}
					} else {
						// The reset goes through update on its own writable handle, which update
						// closes. The cursor's db stays open until the finally block below.
						CouponDTO dto = new CouponDTO();
						dto.setCouponCode(cursor.getString(1));
						dto.setSync(0);
						getInstance().update(dto, DBHandler.getWritableDb(context));
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			db.close();
		}
		return null != records ? records.toString() : "";
	}

    /**
     * Runs the same query as the mode-3 branch of getPendingRecordsForUpload, but does not check
     * the number first, so a null mobileNo binds as the text "null".
     */
    public String getPendingRecordsForMode3(String mobileNo, SQLiteDatabase db){
        String selectQuery = "SELECT couponCode FROM "
                + DBHandler.TABLE_PENDING_COUPONS
                + " WHERE sync = '1' AND MobileNo = ? AND mode = '3'";
        Cursor cursor = null;
        StringBuilder records = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(mobileNo) });
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    if (records != null) {
                        records.append(",").append(cursor.getString(0));
                    } else {
                        records = new StringBuilder();
                        records.append(cursor.getString(0));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            db.close();
        }
        return null != records ? records.toString() : "";
    }

	/**
	 * Removes every row, since there is no WHERE clause. A failure returns false without logging.
	 */
	public boolean deleteTableData(SQLiteDatabase db) {
		try {
			SQLiteStatement compileStatement = db
					.compileStatement("DELETE FROM  "
							+ DBHandler.TABLE_PENDING_COUPONS);
			compileStatement.execute();
			compileStatement.close();
		} catch (Exception e) {
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	/**
	 * Filters on a type column. Only the first four fields are filled, so mobileNo is never set on
	 * these DTOs. Exceptions other than SQLiteException propagate once finally has closed the
	 * cursor and db.
	 */
	public List<DTO> getRecordInfoByCategory(String category,
											 SQLiteDatabase db) {
		List<DTO> couponDetailList = new ArrayList<DTO>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM "
					+ DBHandler.TABLE_PENDING_COUPONS + " where type = ?",
					new String[] { String.valueOf(category) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CouponDTO couponDTO = new CouponDTO();
					couponDTO.setCouponCode(cursor.getString(0));
					couponDTO.setCouponDesc(cursor.getString(1));
					couponDTO.setMode(cursor.getString(2));
					couponDTO.setSync(cursor.getInt(3));
					couponDetailList.add(couponDTO);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			db.close();
		}
		return couponDetailList;
	}

	/**
	 * If several rows share the code, the last one read wins. With no match or on SQLiteException,
	 * the result is a blank CouponDTO rather than null.
	 */
	public CouponDTO getRecordInfoById(String couponCode, SQLiteDatabase db) {
		CouponDTO couponDTO = new CouponDTO();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM "
					+ DBHandler.TABLE_PENDING_COUPONS + " where couponCode = ?",
					new String[] { String.valueOf(couponCode) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CouponDTO record = new CouponDTO();
					record.setCouponCode(cursor.getString(0));
					record.setCouponDesc(cursor.getString(1));
					record.setMode(cursor.getString(2));
					record.setSync(cursor.getInt(3));
					record.setMobileNo(cursor.getString(4));
					couponDTO = record;
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			db.close();
		}
		return couponDTO;
	}

	/**
	 * Returns how many rows are waiting for upload. A COUNT query yields one row, so the value
	 * comes from that row, and the return inside try still lets finally close both cursor and db.
	 * An error gives 0.
	 */
	public int isDataAvailable(SQLiteDatabase db) {
		Cursor cursor = null;
		String query = "SELECT count(couponCode) FROM "
				+ DBHandler.TABLE_PENDING_COUPONS
				+ " WHERE sync = '1'";
		try {
			cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			db.close();
		}
		return 0;
	}

	/**
	 * Returns true as soon as any row with the code exists, and false when there is none or the
	 * query fails.
	 */
	public boolean isCouponAvailable(String couponCode, SQLiteDatabase db) {
		Cursor cursor = null;
		String query = "SELECT couponCode FROM "
				+ DBHandler.TABLE_PENDING_COUPONS + " WHERE couponCode = ?";
		try {
			cursor = db.rawQuery(query, new String[] { String.valueOf(couponCode) });
			if (cursor.getCount() > 0)
				return true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			db.close();
		}
		return false;
	}

	/**
	 * Lists the distinct numbers among pending rows. A SQL NULL MobileNo comes back from getString
	 * as a null entry in the list.
	 */
	public List<String> getRetailerMobileNos(SQLiteDatabase db) {
		List<String> mobNos = new ArrayList<>();
		Cursor cursor = null;
		String query = "SELECT distinct MobileNo FROM "
				+ DBHandler.TABLE_PENDING_COUPONS + " WHERE sync = '1'";
		try {
			cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					mobNos.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			db.close();
		}
		return mobNos;
	}
}
