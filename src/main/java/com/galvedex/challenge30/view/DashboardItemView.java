/*
 * Custom row for one running challenge: it inflates the dashboard item layout, caches its child
 * views in init, and offers setters for the icon, title, day count, formatted start date and a
 * progress bar whose width scales with completed days out of 30. The give-up button and the row
 * container are handed out through getters so the caller can attach its own listeners.
 */
package com.galvedex.challenge30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DashboardItemView extends LinearLayout {
	
	/**
	 * Kept from init for the string lookups in setTitle.
	 */
	private Context mContext;
	
	private LinearLayout llRow;
	private TextView tvTitle;
	private TextView tvExCount;
	private ImageView ivIcon;
	private TextView tvStartDate;
	private Button btnGiveUp;
	private FrameLayout flGraph;
	private TextView tvGraph;

	public DashboardItemView(Context context) {
		super(context);

		init(context);
	}
	
	public DashboardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_dashboard, this, true);
		
		mContext = context;
		
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tv_ex_title);
		tvExCount = (TextView) findViewById(R.id.tv_ex_count);
		tvStartDate = (TextView) findViewById(R.id.tv_start_date);
		flGraph = (FrameLayout) findViewById(R.id.fl_graph);
		tvGraph = (TextView) findViewById(R.id.tv_graph);
		btnGiveUp = (Button) findViewById(R.id.btn_give_up);
		llRow = (LinearLayout) findViewById(R.id.ll_row);
	}
	
	/**
	 * An exercise type matching no branch leaves the previous icon in place.
	 */
	public void setIcon(int exType) {
		// Set icon
		if(exType == Constants.TYPE_EASY_PUSH_UP) 
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_easy_push_up));
		else if(exType == Constants.TYPE_EASY_SQUAT) 
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_easy_squat));
		else if(exType == Constants.TYPE_CRUNCH)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_crunch));
		else if(exType == Constants.TYPE_PUSH_UP)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_push_up));
		else if(exType == Constants.TYPE_SQUAT)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_squat));
		else if(exType == Constants.TYPE_PLANK)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_plank));
		else if(exType == Constants.TYPE_DIPS)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_dips));
		else if(exType == Constants.TYPE_LUNGE)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_lunge));
		else if(exType == Constants.TYPE_SIT_UP)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_sit_up));
		else if(exType == Constants.TYPE_EXTREME_SQUAT)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_extreme_squat));
		else if(exType == Constants.TYPE_BURPEE)
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_burpee));
	}
	
	// Set title
	public void setTitle(String tableName) {
		// Starts empty so an unrecognized table name clears the title instead of keeping old text.
		String title = "";
		
		// Matched by exact, case-sensitive table name strings rather than the type codes used by
		// setIcon.
		if(tableName.equals("TBL_EASY_PUSH_UP")) 
			title = mContext.getString(R.string.ex_title_easy_push_up);
		else if(tableName.equals("TBL_EASY_SQUAT")) 
			title = mContext.getString(R.string.ex_title_easy_squat);
		else if(tableName.equals("TBL_CRUNCH")) 
			title = mContext.getString(R.string.ex_title_crunch);
		else if(tableName.equals("TBL_PUSH_UP")) 
			title = mContext.getString(R.string.ex_title_push_up);
		else if(tableName.equals("TBL_SQUAT")) 
			title = mContext.getString(R.string.ex_title_squat);
		else if(tableName.equals("TBL_PLANK")) 
			title = mContext.getString(R.string.ex_title_plank);
		else if(tableName.equals("TBL_DIPS")) 
			title = mContext.getString(R.string.ex_title_dips);
		else if(tableName.equals("TBL_LUNGE")) 
			title = mContext.getString(R.string.ex_title_lunge);
		else if(tableName.equals("TBL_SIT_UP")) 
			title = mContext.getString(R.string.ex_title_sit_up);
		else if(tableName.equals("TBL_EXTREME_SQUAT")) 
			title = mContext.getString(R.string.ex_title_extreme_squat);
		else if(tableName.equals("TBL_BURPEE")) 
			title = mContext.getString(R.string.ex_title_burpee);
		
		tvTitle.setText(title);
	}
	
	// Set challenging day count
	public void setExCount(int day) {
		// There is no bounds check, so 12 shows "12/30" and 31 would show "31/30".
		String exCount = day + "/30";
		tvExCount.setText(exCount);
	}
	
	// Set start date
	public void setStartDate(String date) {
		// Parse yyyyMMdd
		int year = Integer.parseInt(date.substring(0, 4));
		// Calendar months are zero-based, hence month - 1 below. Text shorter than eight
		// characters, or text with non-digits, throws.
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		
		// A fixed US English locale keeps the month abbreviation the same on every device and
		// matches the format used by the challenge cells.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd, yyyy", new Locale("en", "US"));
		String newDate = sdf.format(cal.getTime());
		
		// Display TextView
		tvStartDate.setText(newDate);
	}
	
	// Set Graph width
	public void setGraph(final int exCount) {
		// Posting defers the measurement until after layout, when flGraph has a real width; read
		// immediately, the width could still be zero.
		flGraph.post(new Runnable() {
			
			@Override
			public void run() {
				int totalWidth = flGraph.getWidth();
				int graphWidth = 0;
				// Dividing before multiplying gives whole pixels per day. For example, a width of
				// 1000 makes 33 per day, so 30 days fill 990 and the last few pixels stay empty.
				if(exCount != 0) graphWidth = (totalWidth / 30) * exCount;
				
				tvGraph.setWidth(graphWidth);
			}
		});
	}
	
	// Get give up button
	public Button getGiveUpButton() {
		// Exposed so the caller can attach its own click handling; this view sets no listener.
		return btnGiveUp;
	}
	
	/**
	 * Exposes the row container for the same reason, letting the caller react to taps on the row.
	 */
	public LinearLayout getRow() {
		return llRow;
	}
}
