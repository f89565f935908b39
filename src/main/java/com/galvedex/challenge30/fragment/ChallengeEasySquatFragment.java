/*
 * Shows one challenge as a grid of day rows read from TBL_EASY_SQUAT and lets the user mark each
 * day as done or undone. onResume opens a fresh DbOpenHelper and onPause closes it, so loadData,
 * refreshData and the click handlers use the database only while the fragment is resumed. loadData
 * builds the item list and a new adapter, and refreshData refills that same list after each
 * ex_result update and only notifies the adapter. The floating button asks for confirmation, then
 * opens a date picker whose chosen date sets up the challenge tables before loadData rebuilds the
 * grid.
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
 * Grid of challenge days read from TBL_EASY_SQUAT, where tapping a day toggles its ex_result
 * between "Y" and "N". The value Constants.TYPE_EASY_SQUAT tags this challenge in the item type,
 * the navigation item and the table setup, and must match in all of them.
 */
public class ChallengeEasySquatFragment extends Fragment {

	/**
	 * Placeholder shown instead of the grid when the table returns no rows.
	 */
	private LinearLayout llEmpty;
	private GridView gvDayList;
	private ViewGroup mRootView;
	/**
	 * Table rows in cursor order: loadData replaces this list, refreshData clears and refills it
	 * in place, and grid click positions index into it.
	 */
	private ArrayList<ChallengeItem> mItemList;
	private CommonAppMgr mCommon;
	/**
	 * Created anew in every onResume and closed in onPause, and null until the first resume.
	 */
	private DbOpenHelper mDbOpenHelper;
	private FloatingActionButton mFloatingButton;
	/**
	 * True only while a picker opened by selectStartDate has not yet delivered a date or been
	 * cancelled.
	 */
	private boolean isSelectedStartDate = false;	
	/**
	 * Wraps mItemList. It is set by loadData only when the table has rows and is notified by
	 * refreshData.
	 */
	ChallengeAdapter mAdapter;
	
	

	public ChallengeEasySquatFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object must be a CommonAppMgr or this cast throws, and it later serves
		// as the context for each DbOpenHelper.
		mCommon = (CommonAppMgr) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		
		getActivity().setTheme(R.style.AppTheme);	
		mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_easy_squat, container, false);
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This runs before onResume, so the views and listeners exist by the time loadData first
		// touches them.
		initUI();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		mDbOpenHelper = new DbOpenHelper(mCommon);
		mDbOpenHelper.open();

		// Rereads the table on every resume so that changes made while paused show up; the host
		// activity must be a ChallengeMainActivity for the cast that follows.
		loadData();
		
		((ChallengeMainActivity)getActivity()).setNavigationItem(Constants.TYPE_EASY_SQUAT);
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
		gvDayList = (GridView) mRootView.findViewById(R.id.gv_easy_squat);
		gvDayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position matches mItemList because the grid's adapter was built from that
				// list.
				final ChallengeItem item = mItemList.get(position);

				// A day marked "Y" is undone at once without asking, while any other value goes
				// through a confirmation dialog before it becomes "Y".
				if(item.getResult().equals("Y")) {
					ContentValues values = new ContentValues();
					values.put("ex_result", "N");
					// The row is selected by the item's day value, and refreshData then rereads
					// the whole table rather than patching one item.
					mDbOpenHelper.updateChallengeTable("TBL_EASY_SQUAT", values, item.getDay());

					refreshData();

					Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_cancel), Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getActivity().getString(R.string.dialog_title_complete));
					builder.setMessage(getActivity().getString(R.string.dialog_message_complete));

					builder.setPositiveButton(getActivity().getString(R.string.btn_title_ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									ContentValues values = new ContentValues();
									values.put("ex_result", "Y");
									// Because item is final, this listener, which runs after the
									// dialog closes, still updates the day that was tapped.
									mDbOpenHelper.updateChallengeTable("TBL_EASY_SQUAT", values, item.getDay());

									refreshData();

									Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_thanks), Toast.LENGTH_LONG).show();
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
						// show() does not block, so the toast below appears while the picker is
						// already open.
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
	 * Always creates a new list. Only when rows exist does it also build a new adapter and
	 * animation wrapper for the grid; with no rows it just swaps visibility to the placeholder and
	 * leaves mAdapter as it was.
	 */
	private void loadData() {
		mItemList = new ArrayList<ChallengeItem>();
		
		Cursor c = mDbOpenHelper.selectAllChallengeTable("TBL_EASY_SQUAT");
		
		if(c.getCount() > 0)
		{
			// Reads columns 1 to 4 (day, date, count, result) of the cursor's current row and then
			// advances, and column 0 is never read.
			for(int i=0; i<c.getCount(); i++)
			{
				ChallengeItem item = new ChallengeItem();
				item.setType(Constants.TYPE_EASY_SQUAT);
				item.setDay(c.getString(1));
				item.setDate(c.getString(2));
				item.setCount(c.getString(3));
				item.setResult(c.getString(4));
				mItemList.add(item);
				
				c.moveToNext();
			}
			c.close();
		
		
			mAdapter = new ChallengeAdapter(getActivity(), mItemList);
			
			// Each load wraps the new adapter in a fresh SwingBottomInAnimationAdapter bound to
			// the grid.
			AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
			animAdapter.setAbsListView(gvDayList);
			gvDayList.setAdapter(animAdapter);
			
			llEmpty.setVisibility(View.GONE);
			gvDayList.setVisibility(View.VISIBLE);
		}
		else
		{
			// Closed on this branch as well, because the branch above closes the cursor only
			// inside its own block.
			c.close();
			llEmpty.setVisibility(View.VISIBLE);
			gvDayList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Relies on loadData having built mAdapter over mItemList, since it keeps that same list
	 * object and only notifies the adapter. Unlike loadData, it does not switch to the placeholder
	 * when no rows come back.
	 */
	private void refreshData() {
		mItemList.clear();		

		Cursor c = mDbOpenHelper.selectAllChallengeTable("TBL_EASY_SQUAT");
		
		for(int i=0; i<c.getCount(); i++)
		{
			ChallengeItem item = new ChallengeItem();
			item.setType(Constants.TYPE_EASY_SQUAT);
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
	 * Opens a date picker preset to today, and a confirmed date sets up this challenge's tables
	 * and reloads the grid.
	 */
	private void selectStartDate()
	{
		Calendar cal = Calendar.getInstance();
		
		isSelectedStartDate = true;
		
		Context context = getActivity();
		// On devices flagged by CommonAppMgr.isBrokenSamsungDevice, the picker is built on a Holo
		// light dialog theme wrapper instead of the activity.
		if (CommonAppMgr.isBrokenSamsungDevice()) {
			context =new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
		}
		
		DatePickerDialog datePickDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						
						// The flag lets the table setup run at most once for each opening of the
						// picker.
						if(isSelectedStartDate)
						{
							isSelectedStartDate = false;
							// monthOfYear is zero-based, hence the +1. With monthOfYear 2 and
							// dayOfMonth 5, the string is the year followed by 0305.
							String strSelectedDate = String.format("%d%02d%02d", year, monthOfYear+1, dayOfMonth);
						
							// Both tables get the same type and start date before loadData rereads
							// TBL_EASY_SQUAT and replaces the adapter.
							mDbOpenHelper.initExTable(Constants.TYPE_EASY_SQUAT, strSelectedDate);
							mDbOpenHelper.initDashboardTable(Constants.TYPE_EASY_SQUAT, strSelectedDate);
						
							loadData();
						}
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		
		datePickDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel), 
				new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing the flag makes any later onDateSet from this picker do nothing.
						isSelectedStartDate = false;
						dialog.dismiss();
					}}
				);

		// The picker can be left only through its buttons, so the flag is reset by the cancel button
		// or the first onDateSet.
		datePickDialog.setCancelable(false);
		datePickDialog.setCanceledOnTouchOutside(false);
		
		datePickDialog.show();
	}
}
