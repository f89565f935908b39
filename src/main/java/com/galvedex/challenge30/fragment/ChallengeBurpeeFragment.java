/*
 * Shows the burpee challenge days stored in TBL_BURPEE as a grid, and lets the user toggle a day's
 * result or start a new challenge from a chosen date. initUI runs from onActivityCreated and wires
 * the views and listeners. Each onResume opens a fresh DbOpenHelper and calls loadData, which
 * rebuilds the list and adapter. onPause closes the helper. A tap flips the day's ex_result
 * between "Y" and "N", with a confirmation dialog only when marking it done, and refreshData then
 * refills the same list in place. The floating button leads through a dialog to a date picker
 * whose chosen date seeds the tables and triggers a full reload.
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
 * Grid of burpee challenge days read from TBL_BURPEE. Every item and start-date call here uses the
 * code Constants.TYPE_BURPEE, the same value passed to setNavigationItem.
 */
public class ChallengeBurpeeFragment extends Fragment {
	/**
	 * Application object, set once in onCreate; each onResume builds a new DbOpenHelper from it.
	 */
	private CommonAppMgr mCommon;
	/**
	 * Opened in onResume and closed in onPause, so every database call here runs only while the
	 * fragment is resumed.
	 */
	private DbOpenHelper mDbOpenHelper;
	/**
	 * Created only by loadData when the table has rows; refreshData calls notifyDataSetChanged on
	 * it and so depends on that earlier load.
	 */
	ChallengeAdapter mAdapter;

	private ViewGroup mRootView;
	private LinearLayout llEmpty;
	private GridView gvDayList;
	private FloatingActionButton mFloatingButton;
	/**
	 * The same list instance backs the adapter and the click handler, so a grid position is used
	 * directly as an index; refreshData keeps the instance, while loadData replaces it.
	 */
	private ArrayList<ChallengeItem> mItemList;
	/**
	 * Set when the date picker opens and cleared on the first date set or on cancel, so the tables
	 * are seeded at most once per picker.
	 */
	private boolean isSelectedStartDate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCommon = (CommonAppMgr) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_challenge_burpee, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI runs here, before the first onResume, so the grid and empty view exist by the
		// time loadData shows or hides them.
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new helper on each resume pairs with the close in onPause; loadData below needs it
		// open.
		mDbOpenHelper = new DbOpenHelper(mCommon);
		mDbOpenHelper.open();
		loadData();

		((ChallengeMainActivity) getActivity()).setNavigationItem(Constants.TYPE_BURPEE);
	}

	@Override
	public void onPause() {
		if (mDbOpenHelper != null) {
			mDbOpenHelper.close();
		}
		super.onPause();
	}

	private void initUI() {
		llEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_empty);

		gvDayList = (GridView) mRootView.findViewById(R.id.gv_burpee);
		gvDayList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The item is captured as final so the confirm callback, which runs later,
						// still updates the day that was tapped.
						final ChallengeItem item = mItemList.get(position);
						// A completed day ("Y") is reset to "N" at once with no prompt; any other
						// value asks for confirmation before it is set to "Y".
						if (item.getResult().equals("Y")) {
							ContentValues cv = new ContentValues();
							cv.put("ex_result", "N");
							// The row is matched by the item's day value, then refreshData
							// re-reads the whole table so the cell shows the new result.
							mDbOpenHelper.updateChallengeTable(
									"TBL_BURPEE", cv, item.getDay());

							refreshData();

							Toast.makeText(
									getActivity(),
									getActivity()
											.getString(
													R.string.toast_message_cancel),
									Toast.LENGTH_SHORT).show();
						} else {
							new AlertDialog.Builder(getActivity())
									.setTitle(
											getActivity().getString(
													R.string.dialog_title_complete))
									.setMessage(
											getActivity()
													.getString(
															R.string.dialog_message_complete))
									.setPositiveButton(
											getActivity().getString(
													R.string.btn_title_ok),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													ContentValues cv = new ContentValues();
													cv.put("ex_result", "Y");
													mDbOpenHelper
															.updateChallengeTable(
																	"TBL_BURPEE",
																	cv,
																	item.getDay());

													refreshData();

													Toast.makeText(
															getActivity(),
															getActivity()
																	.getString(
																			R.string.toast_message_thanks),
															Toast.LENGTH_LONG)
															.show();
												}
											})
									.setNegativeButton(
											getActivity().getString(
													R.string.btn_title_cancel),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											}).show();
						}
					}
				});

		mFloatingButton = (FloatingActionButton) mRootView
				.findViewById(R.id.mFloatingActionButton);
		mFloatingButton.attachToListView(gvDayList);
		mFloatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
						.setTitle(
								getActivity().getString(
										R.string.dialog_title_challenge))
						.setMessage(
								getActivity().getString(
										R.string.dialog_message_challenge))
						.setPositiveButton(
								getActivity().getString(R.string.btn_title_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// The toast appears as the picker opens, prompting the
										// user to pick the start day.
										selectStartDate();

										Toast.makeText(
												getActivity(),
												getActivity()
														.getString(
																R.string.toast_message_select_start_date),
												Toast.LENGTH_SHORT).show();
									}
								})
						.setNegativeButton(
								getActivity().getString(
										R.string.btn_title_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).show();
			}
		});
	}

	/**
	 * Builds a new list and a new adapter from scratch; used on resume and after a challenge is
	 * seeded, when the row count may have changed.
	 */
	private void loadData() {
		mItemList = new ArrayList<ChallengeItem>();

		Cursor cursor = mDbOpenHelper
				.selectAllChallengeTable("TBL_BURPEE");

		if (cursor.getCount() > 0) {
			// Each pass reads the current row before calling moveToNext, so the cursor from
			// selectAllChallengeTable is expected to already sit on its first row.
			for (int i = 0; i < cursor.getCount(); i++) {
				ChallengeItem item = new ChallengeItem();
				item.setType(Constants.TYPE_BURPEE);
				// Columns 1 to 4 hold day, date, count and result in that order; column 0 is not
				// read.
				item.setDay(cursor.getString(1));
				item.setDate(cursor.getString(2));
				item.setCount(cursor.getString(3));
				item.setResult(cursor.getString(4));
				mItemList.add(item);
				cursor.moveToNext();
			}

			cursor.close();

			mAdapter = new ChallengeAdapter(getActivity(), mItemList);

			// The plain adapter is wrapped for the swing-in animation, and the wrapper is told
			// which grid it animates before being set on it.
			AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
			animAdapter.setAbsListView(gvDayList);
			gvDayList.setAdapter(animAdapter);

			llEmpty.setVisibility(View.GONE);
			gvDayList.setVisibility(View.VISIBLE);
		} else {
			// An empty table shows the empty-state layout and hides the grid; no adapter is
			// created on this path.
			cursor.close();
			llEmpty.setVisibility(View.VISIBLE);
			gvDayList.setVisibility(View.GONE);
		}
	}

	/**
	 * Refills the existing list in place and notifies the existing adapter without changing
	 * visibility. Taps reach it only while the grid is visible, which happens only after loadData
	 * has built mAdapter.
	 */
	private void refreshData() {
		mItemList.clear();

		Cursor cursor = mDbOpenHelper
				.selectAllChallengeTable("TBL_BURPEE");
		for (int i = 0; i < cursor.getCount(); i++) {
			ChallengeItem item = new ChallengeItem();
			item.setType(Constants.TYPE_BURPEE);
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

	/**
	 * Asks for a start date. Once one is chosen, it seeds the exercise and dashboard tables for
	 * Constants.TYPE_BURPEE and then reloads the grid.
	 */
	private void selectStartDate() {
		// The picker opens on the current date.
		Calendar cal = Calendar.getInstance();
		isSelectedStartDate = true;
		Context context = getActivity();
		// Affected Samsung devices get the date picker with a Holo dialog theme
		if (CommonAppMgr.isBrokenSamsungDevice()) {
			context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
		}

		DatePickerDialog dlg = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Only the first date-set callback after selectStartDate seeds the tables; any
				// later one is ignored until the flag is set again.
				if (isSelectedStartDate) {
					isSelectedStartDate = false;
					// DatePicker months are zero-based, hence month + 1; with zero padding, month
					// index 8 and day 3 give the year followed by 0903.
					String date = String.format("%d%02d%02d", year, month + 1, day);
					mDbOpenHelper.initExTable(Constants.TYPE_BURPEE, date);
					mDbOpenHelper.initDashboardTable(Constants.TYPE_BURPEE, date);
					// loadData rather than refreshData, because the table may have gone from empty
					// to filled and then needs a new adapter and the visibility switch.
					loadData();
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing the flag here turns any later date-set callback for this dialog into a
				// no-op.
				isSelectedStartDate = false;
				dialog.dismiss();
			}
		});

		// With back and outside touches disabled, the dialog closes only through its buttons,
		// which are the paths that clear the flag.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}
}
