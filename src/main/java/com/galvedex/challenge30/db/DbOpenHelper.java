/*
 * Manages one SQLite file of workout challenge data through a static handle, mDB, shared by every
 * instance. open() must run before any other method because each of them reads or writes through
 * mDB. The first open() creates all twelve tables through the inner SQLiteOpenHelper. Starting a
 * challenge takes two steps: initExTable wipes an exercise table and seeds one row per day with
 * its target count and result "N", and initDashboardTable replaces that exercise's dashboard row.
 * Progress is recorded with updateChallengeTable, matched by day, and read back through
 * selectAllChallengeTable and getExCount, which counts rows marked "Y".
 */
package com.galvedex.challenge30.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.db.Database.CreateDB;

public class DbOpenHelper {

	private static final String DATABASE_NAME = "challenge.sqlite";
	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file. onUpgrade is
	 * empty, so raising this number alone leaves existing tables unchanged.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Static, so all instances share it: open() or close() called on one instance affects every
	 * other instance using the handle.
	 */
	public static SQLiteDatabase mDB;
	private Context mCtx = null;

	private DatabaseHelper mDBHelper;

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CreateDB._CREATE_EASY_PUSH_UP);
			db.execSQL(CreateDB._CREATE_EASY_SQUAT);
			db.execSQL(CreateDB._CREATE_CRUNCH);
			db.execSQL(CreateDB._CREATE_PUSH_UP);
			db.execSQL(CreateDB._CREATE_SQUAT);
			db.execSQL(CreateDB._CREATE_PLANK);
			db.execSQL(CreateDB._CREATE_DIPS);
			db.execSQL(CreateDB._CREATE_LUNGE);
			db.execSQL(CreateDB._CREATE_SIT_UP);
			db.execSQL(CreateDB._CREATE_EXTREME_SQUAT);
			db.execSQL(CreateDB._CREATE_BURPEE);
			db.execSQL(CreateDB._CREATE_DASHBOARD);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * Only keeps the context. No database is opened until open() is called.
	 */
	public DbOpenHelper(Context context) {
		mCtx = context;
	}

	/**
	 * Builds a new helper on every call and replaces the shared mDB with its writable database,
	 * closing the handle it replaces.
	 */
	public DbOpenHelper open() throws SQLException {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
		}
		// A fresh helper is built on every call. Passing null for the factory gives the default
		// cursor type.
		mDBHelper = new DatabaseHelper(mCtx, DATABASE_NAME, null,
				DATABASE_VERSION);
		// On first use this call creates the file and triggers onCreate. Returning this allows
		// chaining such as new DbOpenHelper(ctx).open().
		mDB = mDBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Requires a prior open(). While mDB is still null, this call throws NullPointerException.
		mDB.close();
	}

	/**
	 * Maps the exercise type to its table name and stores that name as the dashboard title. For
	 * example, TYPE_PLANK gives title "TBL_PLANK", and insertDashboard first deletes any row with
	 * that title. Starting the same exercise again therefore replaces its row instead of adding a
	 * second one.
	 */
	public void initDashboardTable(int selectType, String date) {
		String tableName = "";
		ContentValues values = new ContentValues();
		values.put(Database.CreateDB.EX_TYPE, selectType);
		values.put(Database.CreateDB.EX_START_DATE, date);
		if (selectType == Constants.TYPE_EASY_PUSH_UP) {
			tableName = CreateDB._TABLE_EASY_PUSH_UP;
		} else if (selectType == Constants.TYPE_EASY_SQUAT) {
			tableName = CreateDB._TABLE_EASY_SQUAT;
		} else if (selectType == Constants.TYPE_CRUNCH) {
			tableName = CreateDB._TABLE_CRUNCH;
		} else if (selectType == Constants.TYPE_PUSH_UP) {
			tableName = CreateDB._TABLE_PUSH_UP;
		} else if (selectType == Constants.TYPE_SQUAT) {
			tableName = CreateDB._TABLE_SQUAT;
		} else if (selectType == Constants.TYPE_PLANK) {
			tableName = CreateDB._TABLE_PLANK;
		} else if (selectType == Constants.TYPE_DIPS) {
			tableName = CreateDB._TABLE_DIPS;
		} else if (selectType == Constants.TYPE_LUNGE) {
			tableName = CreateDB._TABLE_LUNGE;
		} else if (selectType == Constants.TYPE_SIT_UP) {
			tableName = CreateDB._TABLE_SIT_UP;
		} else if (selectType == Constants.TYPE_EXTREME_SQUAT) {
			tableName = CreateDB._TABLE_EXTREME_SQUAT;
		} else if (selectType == Constants.TYPE_BURPEE) {
			tableName = CreateDB._TABLE_BURPEE;
		}
		values.put(Database.CreateDB.EX_TITLE, tableName);
		insertDashboard(values, tableName);
	}
	
	/**
	 * Each branch deletes the exercise table's rows before seeding, so a restart begins from a
	 * clean set. A type that matches no branch changes nothing.
	 */
	public void initExTable(int selectType, String date) {
		if (selectType == Constants.TYPE_EASY_PUSH_UP) {
			deleteChallengeTable(CreateDB._TABLE_EASY_PUSH_UP);
			ContentValues values = new ContentValues();
			// One ContentValues object is reused: each pass overwrites the same four keys before
			// inserting. Index i reads both ARR_DAY and the exercise array, so the exercise array
			// must be at least as long as ARR_DAY. Every row gets the same start date.
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT,
						Constants.ARR_EASY_PUSH_UP[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_EASY_PUSH_UP, values);
			}
		} else if (selectType == Constants.TYPE_EASY_SQUAT) {
			deleteChallengeTable(CreateDB._TABLE_EASY_SQUAT);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT,
						Constants.ARR_EASY_SQUAT[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_EASY_SQUAT, values);
			}
		} else if (selectType == Constants.TYPE_CRUNCH) {
			deleteChallengeTable(CreateDB._TABLE_CRUNCH);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_CRUNCH[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_CRUNCH, values);
			}
		} else if (selectType == Constants.TYPE_PUSH_UP) {
			deleteChallengeTable(CreateDB._TABLE_PUSH_UP);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_PUSH_UP[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_PUSH_UP, values);
			}
		} else if (selectType == Constants.TYPE_SQUAT) {
			deleteChallengeTable(CreateDB._TABLE_SQUAT);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_SQUAT[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_SQUAT, values);
			}
		} else if (selectType == Constants.TYPE_PLANK) {
			deleteChallengeTable(CreateDB._TABLE_PLANK);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_PLANK[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_PLANK, values);
			}
		} else if (selectType == Constants.TYPE_DIPS) {
			deleteChallengeTable(CreateDB._TABLE_DIPS);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_DIPS[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_DIPS, values);
			}
		} else if (selectType == Constants.TYPE_LUNGE) {
			deleteChallengeTable(CreateDB._TABLE_LUNGE);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_LUNGE[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_LUNGE, values);
			}
		} else if (selectType == Constants.TYPE_SIT_UP) {
			deleteChallengeTable(CreateDB._TABLE_SIT_UP);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_SIT_UP[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_SIT_UP, values);
			}
		} else if (selectType == Constants.TYPE_EXTREME_SQUAT) {
			deleteChallengeTable(CreateDB._TABLE_EXTREME_SQUAT);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT,
						Constants.ARR_EXTREME_SQUAT[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_EXTREME_SQUAT, values);
			}
		} else if (selectType == Constants.TYPE_BURPEE) {
			deleteChallengeTable(CreateDB._TABLE_BURPEE);
			ContentValues values = new ContentValues();
			for (int i = 0; i < Constants.ARR_DAY.length; i++) {
				values.put(Database.CreateDB.EX_DAY, Constants.ARR_DAY[i]);
				values.put(Database.CreateDB.EX_COUNT, Constants.ARR_BURPEE[i]);
				values.put(Database.CreateDB.EX_DATE, date);
				values.put(Database.CreateDB.EX_RESULT, "N");
				insertChallengeData(CreateDB._TABLE_BURPEE, values);
			}
		}
	}
	
	public long insertChallengeData(String tableName, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return mDB.insert(tableName, null, values);
	}

	public int deleteChallengeTable(String tableName) {
		// A null where clause deletes every row in the table, and the return value is the number
		// of rows removed.
		return mDB.delete(tableName, null, null);
	}

	public int updateChallengeTable(String tableName, ContentValues values,
			String columnDay) {
		// Updates every row whose ex_day text equals columnDay and returns how many rows changed.
		// If no day matches, it returns 0 and nothing is written.
		return mDB.update(tableName, values,
				Database.CreateDB.EX_DAY + " = ?", new String[] { columnDay });
	}

	public Cursor selectAllChallengeTable(String tableName)
			throws SQLException {
		// Rows come back in _ID order, which is the order initExTable inserted them. DISTINCT has
		// no effect because _ID is unique per row.
		Cursor cursor = mDB.query(true, tableName, null, null, null, null,
				null, Database.CreateDB._ID, null);
		// The cursor is positioned on the first row so callers can read it at once. On an empty
		// table moveToFirst returns false, and the caller must check that and close the cursor.
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}
	
	public long insertDashboard(ContentValues values, String exTitle) {
		// The delete and the insert run as two separate statements with no transaction around
		// them.
		mDB.delete(CreateDB._TABLE_DASHBOARD, Database.CreateDB.EX_TITLE + " = ?", new String[] { exTitle });
		return mDB.insert(CreateDB._TABLE_DASHBOARD, null, values);
	}
	
	public Cursor selectAllDashboard()
			throws SQLException {
		// Ordered by the integer ex_type, so dashboard rows follow the numeric order of the type
		// constants, not their insertion order.
		Cursor cursor = mDB.query(true, CreateDB._TABLE_DASHBOARD, null, null, null, null, null,
				Database.CreateDB.EX_TYPE, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}
	
	// Deletes dashboard data
	public int deleteDashboard(String columnTitle) {
		// The title must be the table name exactly as initDashboardTable stored it. Returns the
		// number of rows removed.
		return mDB.delete(CreateDB._TABLE_DASHBOARD, Database.CreateDB.EX_TITLE + " = ?", new String[] { columnTitle });
	}

	/**
	 * Only rows whose result is exactly "Y" are counted. DISTINCT never merges rows here, because
	 * each row has its own _ID.
	 */
	public int getExCount(String tableName) {
		Cursor cursor = mDB.query(true, tableName, null,
				Database.CreateDB.EX_RESULT + " = ?", new String[] { "Y" },
				null, null, null, null);
		// For example, if 12 rows were seeded and 3 were later updated to "Y", this returns 3. The
		// cursor is closed before returning, so callers receive only the number.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
