/*
 * Shows a grid of squat challenge days read from the TBL_SQUAT table, lets the user flip each
 * day's result between "Y" and "N", and starts a new challenge from a chosen date. mDbOpenHelper
 * is opened in onResume and closed in onPause, and the click handlers and dialog callbacks all use
 * it. initUI runs from onActivityCreated and wires the listeners. loadData rebuilds the list and
 * adapter from scratch, while refreshData refills the same list after one row changes and notifies
 * the existing adapter. mItemList is shared by the click handler, loadData and refreshData.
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
 * Grid of squat challenge days. Each day can be marked done or undone, and the floating button
 * starts a new challenge. The code Constants.TYPE_SQUAT is used for the item type, the navigation
 * item and table initialisation.
 */
public class ChallengeSquatFragment extends Fragment {

	/**
	 * The application object cast to CommonAppMgr; it serves as the Context for each new database
	 * helper.
	 */
	private CommonAppMgr mCommon;
	/**
	 * Null until the first onResume; after that it is recreated and opened on each resume and
	 * closed on pause.
	 */
	private DbOpenHelper mDbOpenHelper;
	private ViewGroup mRootView;

	// UI
	private LinearLayout llEmpty;
	private GridView gvDayList;
	private FloatingActionButton mFloatingButton;

	/**
	 * Rows of the squat table in cursor order; grid click positions index straight into this list.
	 */
	private ArrayList<ChallengeItem> mItemList;
	/**
	 * Assigned only by loadData when the table has rows; refreshData notifies this instance.
	 */
	ChallengeAdapter mAdapter;
	/**
	 * Guards the date-set callback; see selectStartDate.
	 */
	private boolean isSelectedStartDate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is used here, so this depends on the fragment already being attached when
		// onCreate runs.
		mCommon = (CommonAppMgr) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_squat, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI looks views up in mRootView, so it has to run after onCreateView has set it.
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new helper is built on each resume because onPause closed the previous one; loadData
		// must come after open.
		mDbOpenHelper = new DbOpenHelper(mCommon);
		mDbOpenHelper.open();
		loadData();

		((ChallengeMainActivity)getActivity()).setNavigationItem(Constants.TYPE_SQUAT);
	}

	@Override
	public void onPause() {
		// The null check covers a pause that happens before any resume.
		if(mDbOpenHelper != null)
			mDbOpenHelper.close();

		super.onPause();
	}

	private void initUI() {

		// Day List UI
		llEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_empty);
		gvDayList = (GridView) mRootView.findViewById(R.id.gv_squat);
		gvDayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final ChallengeItem item = mItemList.get(position);

				// A "Y" result is undone at once with no confirmation; any other value, including
				// "N", asks for confirmation first.
				if(item.getResult().equals("Y")) {
					ContentValues values = new ContentValues();
					values.put("ex_result", "N");
					// Updates the row whose day matches item.getDay(); refreshData then rereads
					// the whole table.
					mDbOpenHelper.updateChallengeTable("TBL_SQUAT", values, item.getDay());

					refreshData();

					Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_cancel), Toast.LENGTH_SHORT).show();

				} else {
					// item is final so the dialog callback marks the same day that was tapped.
					new AlertDialog.Builder(getActivity())
							.setTitle(getActivity().getString(R.string.dialog_title_complete))
							.setMessage(getActivity().getString(R.string.dialog_message_complete))
							.setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ContentValues values = new ContentValues();
									values.put("ex_result", "Y");
									mDbOpenHelper.updateChallengeTable("TBL_SQUAT", values, item.getDay());

									refreshData();

									Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_thanks), Toast.LENGTH_LONG).show();
								}
							})
							.setNegativeButton(getActivity().getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.show();
				}
			}
		});

		// Floating Action Button
		mFloatingButton = (FloatingActionButton) mRootView.findViewById(R.id.mFloatingActionButton);
		// Ties the button to the grid's scrolling.
		mFloatingButton.attachToListView(gvDayList);
		mFloatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(getActivity())
						.setTitle(getActivity().getString(R.string.dialog_title_challenge))
						.setMessage(getActivity().getString(R.string.dialog_message_challenge))
						.setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The date picker opens only after the user confirms starting a
								// new challenge.
								selectStartDate();
								Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_select_start_date), Toast.LENGTH_SHORT).show();
							}
						})
						.setNegativeButton(getActivity().getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		});
	}

	// DB에어 데이터를 불러옴
	private void loadData() {
		// A new list on each load, so the adapter built below holds this list and not an earlier
		// one.
		mItemList = new ArrayList<>();

		Cursor cursor = mDbOpenHelper.selectAllChallengeTable("TBL_SQUAT");
		// With an empty table the placeholder is shown, the grid is hidden and mAdapter keeps its
		// earlier value.
		if(cursor.getCount() > 0) {
			for(int i = 0; i < cursor.getCount(); i++) {
				ChallengeItem item = new ChallengeItem();
				item.setType(Constants.TYPE_SQUAT);
				// Column 0 is not read; columns 1 to 4 are taken as day, date, count and result.
				item.setDay(cursor.getString(1));
				item.setDate(cursor.getString(2));
				item.setCount(cursor.getString(3));
				item.setResult(cursor.getString(4));

				mItemList.add(item);
				cursor.moveToNext();
			}
			cursor.close();

			// Each load builds a new adapter, wraps it in a swing-in animation adapter tied to the
			// grid and sets it on the grid.
			mAdapter = new ChallengeAdapter(getActivity(), mItemList);
			AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
			animAdapter.setAbsListView(gvDayList);
			gvDayList.setAdapter(animAdapter);

			llEmpty.setVisibility(View.GONE);
			gvDayList.setVisibility(View.VISIBLE);

		} else {
			cursor.close();
			llEmpty.setVisibility(View.VISIBLE);
			gvDayList.setVisibility(View.GONE);
		}
	}

	// 데이터를 갱신함
	private void refreshData() {
		// Clearing and refilling the same list keeps mAdapter's data current, so
		// notifyDataSetChanged redraws without a new adapter.
		mItemList.clear();

		Cursor cursor = mDbOpenHelper.selectAllChallengeTable("TBL_SQUAT");
		for(int i = 0; i < cursor.getCount(); i++) {
			ChallengeItem item = new ChallengeItem();
			item.setType(Constants.TYPE_SQUAT);
			item.setDay(cursor.getString(1));
			item.setDate(cursor.getString(2));
			item.setCount(cursor.getString(3));
			item.setResult(cursor.getString(4));

			mItemList.add(item);
			cursor.moveToNext();
		}
		cursor.close();

		mAdapter.notifyDataSetChanged();
	}

	// 시작일을 지정
	private void selectStartDate() {
		Calendar cal = Calendar.getInstance();

		// Cancel or the first onDateSet clears this flag, so a later onDateSet call does nothing.
		isSelectedStartDate = true;
		Context context = getActivity();
		
		// On devices flagged by CommonAppMgr the picker gets a Holo light dialog theme wrapper
		// instead of the activity context.
		if(CommonAppMgr.isBrokenSamsungDevice()) {
			context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
		}

		// The picker starts at today's date.
		DatePickerDialog dialog = new DatePickerDialog(
				context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				if (isSelectedStartDate) {
					isSelectedStartDate = false;
					// DatePicker months are zero-based, so month 0 becomes "01" and day 7 becomes
					// "07", giving a yyyyMMdd string.
					String date = String.format("%d%02d%02d", year, month + 1, day);

					// Both tables are initialised from the start date, then loadData rebuilds the
					// grid from the new rows.
					mDbOpenHelper.initExTable(Constants.TYPE_SQUAT, date);
					mDbOpenHelper.initDashboardTable(Constants.TYPE_SQUAT, date);
					loadData();
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isSelectedStartDate = false;
				dialog.dismiss();
			}
		});
		// Back and outside touches cannot close it, so it closes only through a date set or the
		// Cancel button, and both of those clear the flag.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
