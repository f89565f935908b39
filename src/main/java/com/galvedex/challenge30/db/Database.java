/*
 * Holds the database schema as string constants: column names, table names and a "create table if
 * not exists" statement for each of eleven exercise tables that share one column layout, plus one
 * dashboard table with its own layout. The nested class implements BaseColumns, so _ID resolves to
 * the platform's standard "_id" column, which is the autoincrement key in every table.
 * DbOpenHelper runs these statements when the database file is first created. It uses the same
 * name constants when it inserts, updates, queries and deletes rows, so renaming a constant here
 * changes both the schema and every query that uses it.
 */
package com.galvedex.challenge30.db;

import android.provider.BaseColumns;

public final class Database {
	/**
	 * Implementing BaseColumns is what makes _ID available to the statements below without a
	 * qualifier. Because every member is a static final String, the concatenations are fixed when
	 * the class loads and there is no state to set up.
	 */
	public static final class CreateDB implements BaseColumns {
		/**
		 * Day label of a row, and the column DbOpenHelper matches on when it updates a single
		 * day's row.
		 */
		public static final String EX_DAY = "ex_day";
		public static final String EX_DATE = "ex_date";
		/**
		 * Declared as text, so a target count is stored and compared as a string, not as a number.
		 */
		public static final String EX_COUNT = "ex_count";
		/**
		 * DbOpenHelper seeds this column with "N" and counts only rows holding exactly "Y" as
		 * done.
		 */
		public static final String EX_RESULT = "ex_result";
		public static final String EX_TEMP1 = "ex_temp1";
		public static final String EX_TEMP2 = "ex_temp2";

		public static final String _TABLE_EASY_PUSH_UP = "TBL_EASY_PUSH_UP";
		/**
		 * For example, this expands to "create table if not exists TBL_EASY_PUSH_UP(_id integer
		 * primary key autoincrement, ex_day text, ex_date text, ex_count text, ex_result text,
		 * ex_temp1 text, ex_temp2 text);". The "if not exists" clause makes running it again on a
		 * database that already has the table a no-op rather than an error.
		 */
		public static final String _CREATE_EASY_PUSH_UP = "create table if not exists "
				+ _TABLE_EASY_PUSH_UP
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";

		/**
		 * Every exercise table from here on repeats the same seven columns, so code that reads one
		 * exercise table by column name works on any of them. Only the table name changes.
		 */
		public static final String _TABLE_EASY_SQUAT = "TBL_EASY_SQUAT";
		public static final String _CREATE_EASY_SQUAT = "create table if not exists "
				+ _TABLE_EASY_SQUAT
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_CRUNCH = "TBL_CRUNCH";
		public static final String _CREATE_CRUNCH = "create table if not exists "
				+ _TABLE_CRUNCH
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_PUSH_UP = "TBL_PUSH_UP";
		public static final String _CREATE_PUSH_UP = "create table if not exists "
				+ _TABLE_PUSH_UP
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_SQUAT = "TBL_SQUAT";
		public static final String _CREATE_SQUAT = "create table if not exists "
				+ _TABLE_SQUAT
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_PLANK = "TBL_PLANK";
		public static final String _CREATE_PLANK = "create table if not exists "
				+ _TABLE_PLANK
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_DIPS = "TBL_DIPS";
		public static final String _CREATE_DIPS = "create table if not exists "
				+ _TABLE_DIPS
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_LUNGE = "TBL_LUNGE";
		public static final String _CREATE_LUNGE = "create table if not exists "
				+ _TABLE_LUNGE
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_SIT_UP= "TBL_SIT_UP";
		public static final String _CREATE_SIT_UP = "create table if not exists "
				+ _TABLE_SIT_UP
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		public static final String _TABLE_EXTREME_SQUAT = "TBL_EXTREME_SQUAT";
		public static final String _CREATE_EXTREME_SQUAT = "create table if not exists "
				+ _TABLE_EXTREME_SQUAT
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
		/**
		 * Last of the eleven exercise tables. A new exercise needs a table name and a create
		 * statement here, and a matching execSQL call in DbOpenHelper.onCreate.
		 */
		public static final String _TABLE_BURPEE = "TBL_BURPEE";
		public static final String _CREATE_BURPEE = "create table if not exists "
				+ _TABLE_BURPEE
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_DAY
				+ " text, "
				+ EX_DATE
				+ " text, "
				+ EX_COUNT
				+ " text, "
				+ EX_RESULT
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";

		/**
		 * Dashboard-only columns. The title holds an exercise table name, so it links a dashboard
		 * row to that exercise's table.
		 */
		public static final String EX_TITLE = "ex_title";
		public static final String EX_TYPE = "ex_type";
		public static final String EX_START_DATE = "ex_start_date";
		
		public static final String _TABLE_DASHBOARD = "TBL_DASHBOARD";
		/**
		 * Unlike the exercise tables, this layout has no day, date, count or result columns, and
		 * it stores the type as an integer. Dashboard rows are therefore ordered numerically by
		 * type.
		 */
		public static final String _CREATE_DASHBOARD = "create table if not exists "
				+ _TABLE_DASHBOARD
				+ "("
				+ _ID
				+ " integer primary key autoincrement, "
				+ EX_TITLE
				+ " text, "
				+ EX_TYPE
				+ " integer, "
				+ EX_START_DATE
				+ " text, "
				+ EX_TEMP1
				+ " text, "
				+ EX_TEMP2
				+ " text" + ");";
		
	}

}
