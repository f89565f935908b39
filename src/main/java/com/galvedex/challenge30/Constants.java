/*
 * Shared app constants: store codes, the reminder broadcast action and an intent extra key,
 * reminder call types, exercise type codes, and per-exercise plan tables. The TYPE_ exercise codes
 * and ARR_ tables share exercise names, such as TYPE_PLANK and ARR_PLANK. Every plan table has 31
 * string entries, one per day label in ARR_DAY ("1" to "31"), and every fourth entry (days 4, 8,
 * up to 28) is "DAY OFF", leaving 24 numeric targets. Because the entries are strings, reading one
 * as a number needs the "DAY OFF" case handled first, or parsing fails.
 */
package com.galvedex.challenge30;

public class Constants {

	/**
	 * Store codes; CommonAppMgr.getPubStore returns STORE_GOOGLE. The values 100, 200 and 300
	 * reappear in the other groups below, so a code only has meaning when compared within its own
	 * group.
	 */
	public static final int STORE_GOOGLE = 100;
	public static final int STORE_TSTORE = 200;
	public static final int STORE_NAVER = 300;

	/**
	 * Set on the reminder Intent by both setAlarm and cancelAlarm; the two must use this same
	 * string for the cancel to match the registered alarm.
	 */
	public static final String ACTION_NOTI = "com.galvedex.challenge30.ACTION_NOTI";
	public static final String KEY_EXTRA_MENU_POS = "menu_pos";

	/**
	 * Passed as setAlarm's type: 100 shows a confirmation toast, 200 does not.
	 */
	public static final int TYPE_SET_REMINDER = 100;
	public static final int TYPE_SET_REBOOT = 200;

	/**
	 * Exercise type codes step by 100 from 100 to 1100, eleven in all, matching the eleven ARR_
	 * plan tables by name.
	 */
	public static final int TYPE_EASY_PUSH_UP = 100;
	public static final int TYPE_EASY_SQUAT = 200;
	public static final int TYPE_CRUNCH = 300;
	public static final int TYPE_PUSH_UP = 400;
	public static final int TYPE_SQUAT = 500;
	public static final int TYPE_PLANK = 600;
	public static final int TYPE_DIPS = 700;
	public static final int TYPE_LUNGE = 800;
	public static final int TYPE_SIT_UP = 900;
	public static final int TYPE_EXTREME_SQUAT = 1000;
	public static final int TYPE_BURPEE = 1100;

	// day labels
	public static final String[] ARR_DAY = { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
			"29", "30", "31" };

	// 팔굽혀펴기
	public static final String[] ARR_EASY_PUSH_UP = { "5", "6", "7", "DAY OFF", "8", "9", "10", "DAY OFF", "10", "11",
			"12", "DAY OFF", "13", "14", "15", "DAY OFF", "15", "16", "17",
			"DAY OFF", "18", "19", "20", "DAY OFF", "20", "21", "22",
			"DAY OFF", "23", "24", "25" };
	
	// 쉬운 스쿼트
	public static final String[] ARR_EASY_SQUAT = { "15", "15", "20", "DAY OFF", "20", "25", "25", 
			"DAY OFF", "30", "30", "35", "DAY OFF", "35", "40", "40", "DAY OFF", "45", "45", "50", "DAY OFF",
			"50", "55", "55", "DAY OFF", "60", "60", "70", "DAY OFF", "80", "90", "100"};
	
	// 복근
	public static final String[] ARR_CRUNCH = { "12", "15", "20", "DAY OFF", "20", "25", "30", "DAY OFF", "30", "35",
			"40", "DAY OFF", "40", "45", "50", "DAY OFF", "50", "55", "60",
			"DAY OFF", "60", "65", "70", "DAY OFF", "70", "75", "80",
			"DAY OFF", "80", "90", "100" };
	
	// 푸시업
	public static final String[] ARR_PUSH_UP = { "12", "15", "18", "DAY OFF", "20", "24", "27", "DAY OFF", "30", "32",
			"34", "DAY OFF", "36", "38", "40", "DAY OFF", "40", "42", "42",
			"DAY OFF", "44", "44", "46", "DAY OFF", "46", "48", "48",
			"DAY OFF", "49", "49", "50" };
	
	// 스쿼트
	public static final String[] ARR_SQUAT = { "30", "35", "40", "DAY OFF", "45", "50", "55", "DAY OFF", "60", "65",
			"70", "DAY OFF", "75", "80", "85", "DAY OFF", "90", "95", "100",
			"DAY OFF", "110", "120", "130", "DAY OFF", "140", "150", "170",
			"DAY OFF", "180", "190", "200" };
	
	// 플랭크
	public static final String[] ARR_PLANK = { "15", "20", "25", "DAY OFF", "30", "35", "40", "DAY OFF", "45", "50", "60", "DAY OFF",
			"60", "70", "70", "DAY OFF", "80", "80", "90", "DAY OFF",
			"90", "100", "110", "DAY OFF", "120", "130", "150",
			"DAY OFF", "150", "160", "180" };
	
	// 딥스
	public static final String[] ARR_DIPS = { "3", "3", "5", "DAY OFF", "6", "7", "8", "DAY OFF", "9", "10", "12", "DAY OFF",
			"12", "15", "20", "DAY OFF", "20", "25", "30", "DAY OFF", 
			"35", "40", "50", "DAY OFF", "50", "55", "60",
			"DAY OFF", "65", "70", "80" };
	
	// 런지
	public static final String[] ARR_LUNGE = { "15", "20", "25", "DAY OFF", "25", "30", "35", "DAY OFF", "35", "40", "45", 
			"DAY OFF", "45", "50", "55", "DAY OFF", "55", "60", "65", "DAY OFF", "65", "70", "75", "DAY OFF",
			"75", "80", "85", "DAY OFF", "90", "95", "100"};
	
	// 윗몸 일으키기
	public static final String[] ARR_SIT_UP = { "10", "12", "15", "DAY OFF", "20", "25", "30", "DAY OFF", "35", "40", "45", 
			"DAY OFF", "50", "55", "60", "DAY OFF", "65", "70", "75", "DAY OFF", "80", "85", "90", "DAY OFF",
			"95", "100", "105", "DAY OFF", "110", "115", "120"};
	
	// 극한 스쿼트
	public static final String[] ARR_EXTREME_SQUAT = { "50", "60", "70", "DAY OFF", "80", "90", "100", "DAY OFF", "110", "120", "130",
			"DAY OFF", "140", "150", "160", "DAY OFF", "170", "180", "190", "DAY OFF", "200", "210", "220", "DAY OFF",
			"230", "240", "260", "DAY OFF", "270", "280", "300"};
	
	// 버피
	public static final String[] ARR_BURPEE = { "4", "6", "8", "DAY OFF", "8", "10", "12", "DAY OFF", "12", "15", "20", "DAY OFF",
			 "20", "25", "30", "DAY OFF", "30", "35", "40", "DAY OFF", 
			"40", "45", "50", "DAY OFF", "50", "55", "60",
			"DAY OFF", "60", "70", "80" };
	
	
}
