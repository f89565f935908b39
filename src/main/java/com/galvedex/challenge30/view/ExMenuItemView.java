/*
 * Custom menu entry showing an exercise's icon and title, plus a label that appears only while
 * that exercise already has a dashboard row. The label state comes from scanning dashboard rows
 * through DbOpenHelper each time setChallenging is called.
 */
package com.galvedex.challenge30.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.R;
import com.galvedex.challenge30.db.DbOpenHelper;

public class ExMenuItemView extends LinearLayout {
	
	/**
	 * Cached once in init from the inflated item_ex_menu layout.
	 */
	private ImageView ivMenuIcon;
	private TextView tvTitle;
	private TextView tvChallenging;
	
	public ExMenuItemView(Context context) {
		super(context);
		
		init(context);
	}

	public ExMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_ex_menu, this, true);
		
		ivMenuIcon = (ImageView) findViewById(R.id.iv_menu_icon);
		tvTitle = (TextView) findViewById(R.id.tv_menu_title);
		tvChallenging = (TextView) findViewById(R.id.tv_challenging);
	}
	
	/**
	 * Title text comes from the caller as is, unlike DashboardItemView, which looks titles up from
	 * table names.
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	public void setMenuIcon(int exType) {
		// A type matching no branch leaves the previous icon in place.
		if(exType == Constants.TYPE_EASY_PUSH_UP) 
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_easy_push_up));
		else if(exType == Constants.TYPE_EASY_SQUAT) 
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_easy_squat));
		else if(exType == Constants.TYPE_CRUNCH)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_crunch));
		else if(exType == Constants.TYPE_PUSH_UP)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_push_up));
		else if(exType == Constants.TYPE_SQUAT)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_squat));
		else if(exType == Constants.TYPE_PLANK)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_plank));
		else if(exType == Constants.TYPE_DIPS)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_dips));
		else if(exType == Constants.TYPE_LUNGE)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_lunge));
		else if(exType == Constants.TYPE_SIT_UP)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_sit_up));
		else if(exType == Constants.TYPE_EXTREME_SQUAT)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_extreme_squat));
		else if(exType == Constants.TYPE_BURPEE)
			ivMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_burpee));
	}
	
	public void setChallenging(int exType, DbOpenHelper dbOpenHelper) {
		// Hidden up front so it ends hidden whenever no row matches, including an empty result set
		// where the loop never runs.
		tvChallenging.setVisibility(View.GONE);
		
		Cursor cursorDashboard = dbOpenHelper.selectAllDashboard();
		// Steps through at most getCount rows and stops at the first whose type equals exType, so
		// duplicate rows make no difference.
		for(int i = 0; i < cursorDashboard.getCount(); i++) {
			// Column 2 holds the exercise type
			int dashboardType = cursorDashboard.getInt(2);
			if(dashboardType == exType) { 
				tvChallenging.setVisibility(View.VISIBLE);
				break;
			} 
			cursorDashboard.moveToNext();
		}
		// Reached after both the break and the normal end of the loop, so the cursor is closed
		// either way.
		cursorDashboard.close();
	}
}
