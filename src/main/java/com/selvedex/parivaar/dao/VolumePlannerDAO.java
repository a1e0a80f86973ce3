/*
 * Reads and writes rows of the volume planner table as VolumePlannerModel objects, mapping each
 * model getter to a column of the same name and each cursor index back to a setter. Callers pass
 * an open SQLiteDatabase into every method, and every method closes it in a finally block before
 * returning, so a new handle must be fetched from DBHandler for each call. Read methods return an
 * empty list rather than throwing when a query fails or finds nothing. Rows are matched by year
 * for delete, count and filtered reads, and reads are ordered by TireId descending.
 */
package com.selvedex.parivaar.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.VolumePlannerModel;

import java.util.ArrayList;
import java.util.List;

public class VolumePlannerDAO implements DAO
{

	/**
	 * Log tag used by the read methods; insert and delete log under their own method-named tags
	 * instead.
	 */
	private final String TAG = "volumePlanner";

	/**
	 * Held once created, so every getInstance call after the first returns the same object.
	 */
	private static VolumePlannerDAO volumePlanner = null;

	public VolumePlannerDAO()
	{
	}

	/*
	 * Record Specific DAO class contains only 1 instance. If 1st time object is being created then in memory the space will be created for it.
	 */
	public static VolumePlannerDAO getInstance()
	{
		if (volumePlanner == null)
		{
			volumePlanner = new VolumePlannerDAO();
		}
		return volumePlanner;
	}

	@Override
	public String insert(DTO dto, SQLiteDatabase db)
	{
		// Stays -1 if the insert throws; SQLiteDatabase.insert itself also returns -1 when the row
		// cannot be written.
		long rowId = -1;
		try
		{


			// Precondition: dto must be a VolumePlannerModel, otherwise a ClassCastException
			// escapes the SQLException handler, though the finally still closes db.
			VolumePlannerModel volumePlannerModel = (VolumePlannerModel) dto;

			// Keys must match the column names exactly as declared in DBHandler's VolumePlanner
			// CREATE TABLE.
			ContentValues values = new ContentValues();

			values.put("ValumePlanerYear",volumePlannerModel.getValumePlanerYear());
			values.put("VolumePerKG",volumePlannerModel.getVolumePerKG());
			values.put("Tire",volumePlannerModel.getTire());
			values.put("ProgramEligibility",volumePlannerModel.getProgramEligibility());
			values.put("BaseptsPerKG",volumePlannerModel.getBaseptsPerKG());
			values.put("BonusPts",volumePlannerModel.getBonusPts());
			values.put("CreatedDate",volumePlannerModel.getCreatedDate());
			values.put("ModifiedDate",volumePlannerModel.getModifiedDate());
			values.put("Status",volumePlannerModel.getStatus());
			values.put("TireCode",volumePlannerModel.getTireCode());
			values.put("TireId",volumePlannerModel.getTireId());

			// The table has no key or unique constraint, so inserting the same year and tier twice
			// stores two rows; isDataAvailable reports how many rows a year already has.
			rowId = db.insert(DBHandler.TABLE_VOLUME_PLANNER, null, values);


		} catch (SQLException e)
		{
			Log.i("volumePlannerinsert()", e.getMessage());
		} finally
		{
			// The caller's handle is closed even on success, so it cannot be reused after insert
			// returns.
			db.close();
		}
		if (rowId > 0)
		{
			return "";
		} else
		{
			return "";
		}
	}

	@Override
	public boolean update(DTO dto, SQLiteDatabase db)
	{
		boolean flag = false;

		db.close();

		return flag;
	}

	@Override
	public boolean delete(DTO dto, SQLiteDatabase db)
	{
		boolean result = false;

		VolumePlannerModel volumePlannerModel = (VolumePlannerModel) dto;

		try
		{
			StringBuilder sql = new StringBuilder();

			sql.append("DELETE ");
			sql.append("FROM ");
			sql.append(DBHandler.TABLE_VOLUME_PLANNER);

			// Matches every row of the given year, so all tiers of that year are removed together,
			// not a single row.
			sql.append(" WHERE ");
			sql.append("ValumePlanerYear");
			sql.append("  = ?");

			SQLiteStatement stmt = db.compileStatement(sql.toString());
			try
			{
				// The year is bound as a parameter after String.valueOf turns it into text, which
				// keeps it out of the SQL string.
				stmt.bindString(1, String.valueOf(volumePlannerModel.getValumePlanerYear()));
				stmt.execute();
			} finally
			{
				stmt.close();
			}

			// Set after execute regardless of how many rows matched, so a year with no rows still
			// yields true.
			result = true;
		} catch (Exception e)
		{
			Log.e("volumePlannerdelete()", e.getMessage());
			result = false;
		} finally
		{
			db.close();
		}

		return result;
	}

	@Override
	public List<DTO> getRecords(SQLiteDatabase db)
	{

		List<DTO> volumePlannerModelList = new ArrayList<DTO>();

		Cursor myCursor = null;

		try
		{
			// SELECT * returns columns in table order, which the index reads below depend on.
			String sql = "SELECT * FROM " + DBHandler.TABLE_VOLUME_PLANNER + " ORDER BY " + "TireId" + " DESC";
			myCursor = db.rawQuery(sql, null);

			// A zero-row result skips the loop and returns the empty list.
			if (myCursor.getCount() > 0)
			{
				myCursor.moveToFirst();
				do
				{
					VolumePlannerModel volumePlannerModel = new VolumePlannerModel();

					// Indexes 0 to 10 follow the column order of DBHandler's VolumePlanner CREATE
					// TABLE; reordering or inserting columns there would shift every one of these.
					volumePlannerModel.setValumePlanerYear(myCursor.getString(0));
					volumePlannerModel.setVolumePerKG(myCursor.getString(1));
					volumePlannerModel.setTire(myCursor.getString(2));
					volumePlannerModel.setProgramEligibility(myCursor.getString(3));
					volumePlannerModel.setBaseptsPerKG(myCursor.getString(4));
					volumePlannerModel.setBonusPts(myCursor.getString(5));
					volumePlannerModel.setCreatedDate(myCursor.getString(6));
					volumePlannerModel.setModifiedDate(myCursor.getString(7));
					volumePlannerModel.setStatus(myCursor.getString(8));
					volumePlannerModel.setTireCode(myCursor.getString(9));
					// Only TireId is read as an int; the numeric columns before it come back as
					// their text form through getString.
					volumePlannerModel.setTireId(myCursor.getInt(10));

					volumePlannerModelList.add(volumePlannerModel);
				} while (myCursor.moveToNext());
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		} finally
		{
			if (myCursor != null && !myCursor.isClosed())
				myCursor.close();
			db.close();
		}

		return volumePlannerModelList;
	}
	
	public boolean deleteTableData(SQLiteDatabase db)
	{
		boolean result = false;
		
		try
		{
			StringBuilder sql = new StringBuilder();

			sql.append("DELETE ");
			sql.append("FROM  ");
			sql.append(DBHandler.TABLE_VOLUME_PLANNER);

			SQLiteStatement stmt = db.compileStatement(sql.toString());
			// No WHERE clause, so every row in the table is deleted; the result is true even if
			// the table was already empty.
			stmt.execute();
			stmt.close();

			result = true;
		} catch (Exception e)
		{
			// The exception is not logged, so false is the only sign of failure.
			result = false;
		} finally
		{
			db.close();
		}

		return result;
	}
	
	public int isDataAvailable(DTO dto, SQLiteDatabase db)
	{
		VolumePlannerModel volumePlannerModel = (VolumePlannerModel) dto;

		int count = 0;
		Cursor myCursor = null;

		try
		{
			// Counts non-null year values equal to the bound year; for example three tier rows for
			// one year give 3, and 0 means the year has no rows.
			String sql = "SELECT count(" + "ValumePlanerYear" + ") FROM " + DBHandler.TABLE_VOLUME_PLANNER + " WHERE " + "ValumePlanerYear" + " = ?";
			myCursor = db.rawQuery(sql, new String[]{String.valueOf(volumePlannerModel.getValumePlanerYear())});

			// An aggregate query without GROUP BY always yields one row, so this runs whenever the
			// query succeeds; count stays 0 if it threw.
			if (myCursor.getCount() > 0)
			{
				myCursor.moveToFirst();
				count = myCursor.getInt(0);
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		} finally
		{
			if (myCursor != null && !myCursor.isClosed())
				myCursor.close();
			db.close();
		}
		return count;
	}
	
	/**
	 * Returns one year's rows with the same column-index mapping as getRecords; a null year
	 * becomes the text "null" through String.valueOf and matches no row.
	 */
	public List<DTO> getRecordsYearWise(String year, SQLiteDatabase db)
	{

		List<DTO> volumePlannerModelList = new ArrayList<DTO>();

		Cursor myCursor = null;

		try
		{
			StringBuilder sql = new StringBuilder();
			sql.append( "SELECT * FROM ");
			sql.append( DBHandler.TABLE_VOLUME_PLANNER); 
			sql.append( " WHERE ");
			sql.append("ValumePlanerYear"); 
			sql.append(" = ");
			sql.append("?");
			sql.append(" ORDER BY ");
			sql.append("TireId");
			sql.append(" DESC");
			myCursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(year)});

			if (myCursor.getCount() > 0)
			{
				myCursor.moveToFirst();
				do
				{
					VolumePlannerModel volumePlannerModel = new VolumePlannerModel();

					volumePlannerModel.setValumePlanerYear(myCursor.getString(0));
					volumePlannerModel.setVolumePerKG(myCursor.getString(1));
					volumePlannerModel.setTire(myCursor.getString(2));
					volumePlannerModel.setProgramEligibility(myCursor.getString(3));
					volumePlannerModel.setBaseptsPerKG(myCursor.getString(4));
					volumePlannerModel.setBonusPts(myCursor.getString(5));
					volumePlannerModel.setCreatedDate(myCursor.getString(6));
					volumePlannerModel.setModifiedDate(myCursor.getString(7));
					volumePlannerModel.setStatus(myCursor.getString(8));
					volumePlannerModel.setTireCode(myCursor.getString(9));
					volumePlannerModel.setTireId(myCursor.getInt(10));

					volumePlannerModelList.add(volumePlannerModel);
				} while (myCursor.moveToNext());
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		} finally
		{
			if (myCursor != null && !myCursor.isClosed())
				myCursor.close();
			db.close();
		}

		return volumePlannerModelList;
	}
}
