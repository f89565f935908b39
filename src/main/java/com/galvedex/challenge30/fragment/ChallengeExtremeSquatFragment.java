/*
 * Shows the extreme squat challenge as a grid of days taken from TBL_EXTREME_SQUAT, where a tap
 * flips a day's ex_result. The database helper lives only between onResume and onPause, and every
 * read or update in the fragment goes through it within that window. loadData creates the list,
 * adapter and animation wrapper, or shows the empty placeholder when nothing is stored.
 * refreshData reuses the list already held by the adapter after each update. A confirmed tap on
 * the floating button leads to a date picker, and the date picked there seeds the challenge and
 * dashboard tables before the grid is rebuilt.
 */
package com.galvedex.challenge30.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.galvedex.challenge30.CommonAppMgr;
import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.R;
import com.galvedex.challenge30.activity.ChallengeMainActivity;
import com.galvedex.challenge30.adapter.ChallengeAdapter;
import com.galvedex.challenge30.db.DbOpenHelper;
import com.galvedex.challenge30.floating.FloatingActionButton;
import com.galvedex.challenge30.item.ChallengeItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Grid of challenge days read from TBL_EXTREME_SQUAT, where tapping a day toggles its ex_result
 * between "Y" and "N". The value Constants.TYPE_EXTREME_SQUAT tags this challenge in the item type,
 * the navigation item and the table setup, and must match in all of them.
 */
public class ChallengeExtremeSquatFragment extends Fragment {

	/**
	 * Shown in place of the grid whenever the table is empty at load time.
	 */
	private LinearLayout llEmpty;
	private GridView gvDayList;
	private ViewGroup mRootView;
	/**
	 * Holds one ChallengeItem per table row, and the same object is refilled by refreshData so the
	 * adapter sees the new rows.
	 */
	private ArrayList<ChallengeItem> mItemList;
	private CommonAppMgr mCommon;
	/**
	 * A new helper is opened on each resume and closed on pause, so it is null before the first
	 * resume.
	 */
	private DbOpenHelper mDbOpenHelper;
	private FloatingActionButton mFloatingButton;
	private boolean isSelectedStartDate = false;
	/**
	 * Built by loadData over mItemList only when rows exist, and relied on by refreshData.
	 */
	ChallengeAdapter mAdapter;

	public ChallengeExtremeSquatFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be CommonAppMgr, and the result is the
		// context passed to DbOpenHelper.
		mCommon = (CommonAppMgr) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		
		getActivity().setTheme(R.style.AppTheme);	
		mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_extreme_squat, container, false);
		return mRootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up here, before the first onResume calls loadData on them.
		initUI();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		mDbOpenHelper = new DbOpenHelper(mCommon);
		mDbOpenHelper.open();

		// Each resume reloads the table and then tells the host, which must be a
		// ChallengeMainActivity, which navigation item to highlight.
		loadData();
		
		((ChallengeMainActivity)getActivity()).setNavigationItem(Constants.TYPE_EXTREME_SQUAT);
	}
	
	@Override
	public void onPause() {
		if (mDbOpenHelper != null) {
			mDbOpenHelper.close();
		}
		super.onPause();
	}

	private void initUI()
	{
		llEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_empty);
		gvDayList = (GridView) mRootView.findViewById(R.id.gv_extreme_squat);
		gvDayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions line up with mItemList, since the adapter was created from it.
				final ChallengeItem item = mItemList.get(position);

				// Only the exact value "Y" counts as done and is reverted without confirmation,
				// and every other value asks first.
				if(item.getResult().equals("Y"))
				{
					ContentValues values = new ContentValues();
					values.put("ex_result", "N");
					// Updates the row whose day matches the tapped item, and refreshData then
					// reloads all rows.
					mDbOpenHelper.updateChallengeTable("TBL_EXTREME_SQUAT", values, item.getDay());

					refreshData();

					Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_cancel), Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getActivity().getString(R.string.dialog_title_complete));
					builder.setMessage(getActivity().getString(R.string.dialog_message_complete));
					
					builder.setPositiveButton(getActivity().getString(R.string.btn_title_ok),
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ContentValues values = new ContentValues();
									values.put("ex_result", "Y");
									// Runs only on OK, and the captured final item ensures the
									// tapped day is the one set to "Y".
									mDbOpenHelper.updateChallengeTable("TBL_EXTREME_SQUAT", values, item.getDay());

									refreshData();

									Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_thanks), Toast.LENGTH_LONG).show();
						
								}});
					
					builder.setNegativeButton(getActivity().getString(R.string.btn_title_cancel),
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}});
					
					builder.show();
				}
			}
		});

		mFloatingButton = (FloatingActionButton) mRootView.findViewById(R.id.mFloatingActionButton);
		mFloatingButton.attachToListView(gvDayList);
		mFloatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getActivity().getString(R.string.dialog_title_challenge));
				builder.setMessage(getActivity().getString(R.string.dialog_message_challenge));

				builder.setPositiveButton(getActivity().getString(R.string.btn_title_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picker opens without blocking, so the toast that follows shows over
						// it.
						selectStartDate();

						Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_select_start_date), Toast.LENGTH_SHORT).show();

					}
				});
				builder.setNegativeButton(getActivity().getString(R.string.btn_title_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				builder.show();
			}
		});
	}

	/**
	 * Always replaces mItemList. A non-empty table also gets a new ChallengeAdapter and animation
	 * wrapper set on the grid, and an empty one only shows the placeholder and keeps the previous
	 * mAdapter.
	 */
	private void loadData() {
		mItemList = new ArrayList<ChallengeItem>();
		
		Cursor c = mDbOpenHelper.selectAllChallengeTable("TBL_EXTREME_SQUAT");
		
		if(c.getCount() > 0)
		{
			// Each pass reads columns 1 to 4 of the current row into the item, skipping column 0,
			// then moves to the next row.
			for(int i=0; i<c.getCount(); i++)
			{
				ChallengeItem item = new ChallengeItem();
				item.setType(Constants.TYPE_EXTREME_SQUAT);
				item.setDay(c.getString(1));
				item.setDate(c.getString(2));
				item.setCount(c.getString(3));
				item.setResult(c.getString(4));
				mItemList.add(item);
				
				c.moveToNext();
			}
			c.close();
		
			mAdapter = new ChallengeAdapter(getActivity(), mItemList);
			
			// A new animation wrapper is bound to the grid on every load together with the new
			// adapter.
			AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
			animAdapter.setAbsListView(gvDayList);
			gvDayList.setAdapter(animAdapter);
			
			llEmpty.setVisibility(View.GONE);
			gvDayList.setVisibility(View.VISIBLE);
		}
		else
		{
			// The empty branch must close the cursor itself, since the other branch's close is
			// inside its block.
			c.close();
			llEmpty.setVisibility(View.VISIBLE);
			gvDayList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Needs mAdapter and mItemList from an earlier loadData, because it refills the existing list
	 * in place and only notifies. It never shows the empty placeholder, even if the query returns
	 * nothing.
	 */
	private void refreshData() {
		mItemList.clear();		

		Cursor c = mDbOpenHelper.selectAllChallengeTable("TBL_EXTREME_SQUAT");
		
		for(int i=0; i<c.getCount(); i++)
		{
			ChallengeItem item = new ChallengeItem();
			item.setType(Constants.TYPE_EXTREME_SQUAT);
			item.setDay(c.getString(1));
			item.setDate(c.getString(2));
			item.setCount(c.getString(3));
			item.setResult(c.getString(4));
			mItemList.add(item);
			
			c.moveToNext();
		}
		c.close();

		//refresh animAdapter
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Presets the picker to the current date, and only a chosen date sets up the tables and
	 * reloads the grid.
	 */
	private void selectStartDate()
	{
		Calendar cal = Calendar.getInstance();
		
		// Raised before the picker opens and cleared by its cancel button or the first onDateSet, so
		// onDateSet acts only while it is still set.
		isSelectedStartDate = true;
		
		Context context = getActivity();
		// Devices flagged by CommonAppMgr.isBrokenSamsungDevice get the picker inside a Holo light
		// dialog theme wrapper rather than the plain activity context.
		if (CommonAppMgr.isBrokenSamsungDevice()) {
			context =new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
		}
		
		DatePickerDialog datePickDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						
						if(isSelectedStartDate)
						{
							isSelectedStartDate = false;
							// Adds 1 to the zero-based month. For example, monthOfYear 10 and
							// dayOfMonth 9 give the year followed by 1109.
							String strSelectedDate = String.format("%d%02d%02d", year, monthOfYear+1, dayOfMonth);
						
							// Both setup calls receive the same type and date string, and loadData
							// afterwards rebuilds the adapter from TBL_EXTREME_SQUAT.
							mDbOpenHelper.initExTable(Constants.TYPE_EXTREME_SQUAT, strSelectedDate);
							mDbOpenHelper.initDashboardTable(Constants.TYPE_EXTREME_SQUAT, strSelectedDate);
						
							loadData();
						}
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

		datePickDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel),
				new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After this reset, a stray onDateSet from the same picker is ignored.
						isSelectedStartDate = false;
						dialog.dismiss();
					}}
				);

		// Without these two calls, dismissing by back or by an outside touch would leave
		// isSelectedStartDate true until the next selectStartDate.
		datePickDialog.setCancelable(false);
		datePickDialog.setCanceledOnTouchOutside(false);
		
		datePickDialog.show();
	}
}
