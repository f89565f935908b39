/*
 * Custom row that inflates a single challenge-day cell and lets a caller fill its day label,
 * calendar date, count with unit, and completed or pending styling. init runs from both
 * constructors and caches the child views, and every setter relies on it having run first.
 * Exercise type codes from Constants pick the unit text and the cell color, and a "Y" completion
 * flag switches the cell between its selected and normal look.
 */
package com.galvedex.challenge30.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChallengeItemView extends LinearLayout {

	/**
	 * Kept from init for the color lookups in setBackgroundColor.
	 */
	private Context mContext;
	
	/**
	 * Child views are found once in init, since each setter writes to them directly.
	 */
	private LinearLayout llCell;
	private TextView tvDay;
	private TextView tvDate;
	private TextView tvCount;
	private TextView tvUnit;
	
	public ChallengeItemView(Context context) {
		super(context);
		
		init(context);
	}
	
	public ChallengeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated layout its children, which is why findViewById
		// on this view can reach the cells below.
		inflater.inflate(R.layout.item_challenge, this, true);
		
		mContext = context;
		
		llCell = (LinearLayout) findViewById(R.id.ll_cell);
		tvDay = (TextView) findViewById(R.id.tv_day);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvCount = (TextView) findViewById(R.id.tv_count);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		
	}
	
	public void setDay(String day) {
		// The day is shown as given, so "7" becomes "DAY 7"; no parsing is done.
		tvDay.setText("DAY " + day);
	}
	
	public void setDate(String startDate, String day) {
		// startDate must be at least eight digits as yyyyMMdd. Shorter text throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException, as does a
		// non-numeric day.
		int year = Integer.parseInt(startDate.substring(0, 4));
		int month = Integer.parseInt(startDate.substring(4, 6));
		// Day 1 maps to the start date itself, so the offset is day minus one, added straight to
		// the day of month. For example, a start on the 25th with day "10" gives 34.
		int date = Integer.parseInt(startDate.substring(6, 8)) + (Integer.parseInt(day) - 1);

		Calendar cal = Calendar.getInstance();  
		// Calendar months are zero-based, hence month - 1. The default lenient Calendar rolls an
		// overflowing day into the next month, so day 34 in January becomes the 3rd of February.
		// Time-of-day fields stay at the current time but are not formatted.
		cal.set(year, month - 1, date);
		
		// A fixed US English locale keeps month abbreviations such as "Feb" independent of the
		// device language, giving an abbreviated month, a two-digit day and a four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd, yyyy", new Locale("en", "US"));
		String newDate = sdf.format(cal.getTime());
		
		// Display on cell
		tvDate.setText(newDate);
	}
	
	public void setCount(int exType, String count) {
		// The count text is shown as is before the check, so "REST" and "DAY OFF" appear in the
		// count slot; a null count throws at equals below.
		tvCount.setText(count);
		
		if(count.equals("REST") || count.equals("DAY OFF")) {
			// Rest days have no quantity, so the unit is blanked.
			tvUnit.setText("");
		} else { 
			// Squat variants share one label and plank counts are timed. A type matching none of
			// these branches leaves whatever unit text was set before.
			if(exType == Constants.TYPE_SQUAT || exType == Constants.TYPE_EASY_SQUAT || exType == Constants.TYPE_EXTREME_SQUAT) {
				tvUnit.setText("SQUATS");
			} else if(exType == Constants.TYPE_PLANK) {
				tvUnit.setText("SECONDS");
			} else if(exType == Constants.TYPE_LUNGE) {
				tvUnit.setText("LUNGES");
			} else if(exType == Constants.TYPE_BURPEE) {
				tvUnit.setText("BURPEES");
			} else if(exType == Constants.TYPE_CRUNCH) {
				tvUnit.setText("CRUNCHES");
			} else if(exType == Constants.TYPE_DIPS) {
				tvUnit.setText("DIPS");
			} else if(exType == Constants.TYPE_SIT_UP) {
				tvUnit.setText("SIT UPS");
			} else if(exType == Constants.TYPE_PUSH_UP || exType == Constants.TYPE_EASY_PUSH_UP) {
				tvUnit.setText("PUSH UPS");
			}
		}
		
	}
	
	// Set cell background color 
	public void setBackgroundColor(int exType, String complete) {
		// Only exactly "Y" selects the completed look; any other value, including lowercase, takes
		// the normal branch, and null throws. This two-argument overload styles llCell rather than
		// this view, and a type matching no branch changes nothing.
		if(complete.equals("Y")) { // Selected
			if(exType == Constants.TYPE_EASY_PUSH_UP) {
				// getString on a color resource yields its value as a hex string starting with
				// "#", which Color.parseColor turns back into the color int the view needs.
				String sColor = mContext.getString(R.color.cell_easy_push_up_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				// OR-ing the flag adds strike-through while keeping the other paint flags. The
				// normal branch clears it with AND-NOT, so each call undoes the other on the same
				// view.
				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// The date switches to the light color in completed cells and back to date_dark in
				// the normal branch.
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_EASY_SQUAT) {
				String sColor = mContext.getString(R.color.cell_easy_squat_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_CRUNCH) {
				String sColor = mContext.getString(R.color.cell_crunch_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_PUSH_UP) {
				String sColor = mContext.getString(R.color.cell_push_up_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_SQUAT) {
				String sColor = mContext.getString(R.color.cell_squat_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_PLANK) {
				String sColor = mContext.getString(R.color.cell_plank_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_DIPS) {
				String sColor = mContext.getString(R.color.cell_dips_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_LUNGE) {
				String sColor = mContext.getString(R.color.cell_lunge_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_SIT_UP) {
				String sColor = mContext.getString(R.color.cell_sit_up_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_EXTREME_SQUAT) {
				String sColor = mContext.getString(R.color.cell_extreme_squat_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			} else if(exType == Constants.TYPE_BURPEE) {
				String sColor = mContext.getString(R.color.cell_burpee_sel);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_light));
			}	
		} else { // Normal
			// Mirrors the selected branch with the _nor colors, so a cell set back to incomplete
			// loses its strike-through and light date.
			if(exType == Constants.TYPE_EASY_PUSH_UP) {
				String sColor = mContext.getString(R.color.cell_easy_push_up_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_EASY_SQUAT) {
				String sColor = mContext.getString(R.color.cell_easy_squat_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_CRUNCH) {
				String sColor = mContext.getString(R.color.cell_crunch_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_PUSH_UP) {
				String sColor = mContext.getString(R.color.cell_push_up_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_SQUAT) {
				String sColor = mContext.getString(R.color.cell_squat_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_PLANK) {
				String sColor = mContext.getString(R.color.cell_plank_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_DIPS) {
				String sColor = mContext.getString(R.color.cell_dips_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_LUNGE) {
				String sColor = mContext.getString(R.color.cell_lunge_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_SIT_UP) {
				String sColor = mContext.getString(R.color.cell_sit_up_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_EXTREME_SQUAT) {
				String sColor = mContext.getString(R.color.cell_extreme_squat_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			} else if(exType == Constants.TYPE_BURPEE) {
				String sColor = mContext.getString(R.color.cell_burpee_nor);
				llCell.setBackgroundColor(Color.parseColor(sColor));

				tvDay.setPaintFlags(tvDay.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvDate.setTextColor(getResources().getColor(R.color.date_dark));
			}
		}
		
	}
}
