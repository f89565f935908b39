/*
 * Shows the days of the easy push-up challenge as an animated grid read from the database. Each
 * day can be toggled between done and not done, and the floating button restarts the challenge
 * from a chosen date. The DbOpenHelper is created and opened in onResume and closed in onPause,
 * and every database call here happens in between. loadData builds mItemList and a fresh adapter,
 * while refreshData refills that list in place after a single-row update. Choosing a start date
 * reinitialises both tables and then calls loadData.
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
 * Shows the rows of TBL_EASY_PUSH_UP as a grid of days. Tapping a day toggles its result, and the
 * floating button starts a new challenge from a chosen start date. The code
 * Constants.TYPE_EASY_PUSH_UP is used as the item type, the navigation item and the table init
 * type, so all uses must stay equal.
 */
public class ChallengeEasyPushUpFragment extends Fragment {

	/**
	 * The grid is visible only when TBL_EASY_PUSH_UP has rows; otherwise llEmpty takes its place.
	 */
	private GridView gvDayList;

	private LinearLayout llEmpty;

	private ViewGroup mRootView;
	/**
	 * Application object cast to CommonAppMgr, passed to each new DbOpenHelper.
	 */
	private CommonAppMgr mCommon;
	/**
	 * Valid only from onResume to onPause: it is opened anew on each resume and closed on pause.
	 */
	private DbOpenHelper mDbOpenHelper;

	/**
	 * Grid positions index this list directly, so it has to be the one backing the current
	 * adapter.
	 */
	private ArrayList<ChallengeItem> mItemList;

	ChallengeAdapter mAdapter;

	private boolean isSelectedStartDate = false;

	private FloatingActionButton mFloatingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application object to be a CommonAppMgr.
        mCommon = (CommonAppMgr) getActivity().getApplicationContext();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTheme(R.style.AppTheme);

		// Inflated without attaching, since the fragment manager places the returned view into
		// container.
		mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_easy_push_up, container, false);

		return mRootView;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRootView was set in onCreateView, so initUI can find its views now.
        initUI();
    }

	@Override
	public void onResume() {
		super.onResume();

		// Pairing a new open here with the close in onPause means loadData rebuilds the grid on
		// every return to the fragment.
		mDbOpenHelper = new DbOpenHelper(mCommon);
		mDbOpenHelper.open();

		loadData();

		((ChallengeMainActivity) getActivity()).setNavigationItem(Constants.TYPE_EASY_PUSH_UP);
	}

	@Override
	public void onPause() {

		// The helper is null only when the fragment pauses without ever having resumed.
		if(mDbOpenHelper != null) {
			mDbOpenHelper.close();
		}

		super.onPause();
	}

	private void initUI() {

        llEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_empty);
        gvDayList = (GridView) mRootView.findViewById(R.id.gv_easy_push_up);

        gvDayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// The adapter was built from mItemList, so a grid position is a valid index into
				// it.
				final ChallengeItem item = mItemList.get(position);

				// A completed day (Y) goes back to N immediately; any other value, N included, is
				// set to Y only after the user confirms.
				if(item.getResult().equals("Y")) {
					ContentValues values = new ContentValues();
					values.put("ex_result", "N");

					// Writes ex_result for the TBL_EASY_PUSH_UP row matching this day; the confirm
					// branch uses the same table and column.
					mDbOpenHelper.updateChallengeTable("TBL_EASY_PUSH_UP", values, item.getDay());

					// Reloads every row so the cell reflects the stored result, not the in-memory
					// item.
					refreshData();

					Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_cancel), Toast.LENGTH_SHORT).show();
				} else {
					new AlertDialog.Builder(getActivity())
							.setTitle(getActivity().getString(R.string.dialog_title_complete))
							.setMessage(getActivity().getString(R.string.dialog_message_complete))
							.setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ContentValues values = new ContentValues();
									values.put("ex_result", "Y");

									mDbOpenHelper.updateChallengeTable("TBL_EASY_PUSH_UP", values, item.getDay());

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
			};
        });

		mFloatingButton = (FloatingActionButton) mRootView.findViewById(R.id.mFloatingActionButton);
		mFloatingButton.attachToListView(gvDayList);
		mFloatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
						.setTitle(getActivity().getString(R.string.dialog_title_challenge))
						.setMessage(getActivity().getString(R.string.dialog_message_challenge))
						.setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Opening the picker changes nothing yet; the tables are
								// reinitialised only in onDateSet.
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

	// Load Challenge Data From Database
	private void loadData() {

		// Each load creates a new list, and later clicks and refreshes use this latest one.
		mItemList = new ArrayList<ChallengeItem>();

		Cursor cursor = mDbOpenHelper.selectAllChallengeTable("TBL_EASY_PUSH_UP");

		// An empty table shows llEmpty, hides the grid and keeps the previous mAdapter.
		if(cursor.getCount() > 0) {
			// Each pass reads the current row before advancing, which assumes the cursor begins on
			// its first row; columns 1 to 4 give day, date, count and result, and column 0 is
			// skipped.
			for(int i = 0 ; i < cursor.getCount() ; i ++) {
				ChallengeItem item = new ChallengeItem();

				item.setType(Constants.TYPE_EASY_PUSH_UP);
				item.setDay(cursor.getString(1));
				item.setDate(cursor.getString(2));
				item.setCount(cursor.getString(3));
				item.setResult(cursor.getString(4));

				mItemList.add(item);
				cursor.moveToNext();
			}

			cursor.close();

			// A new adapter each time, wrapped in a bottom swing-in animation that setAbsListView
			// binds to the grid.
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

	// Refresh Data After A Day's Result Changes
	private void refreshData() {

		// Clears and refills the same list instance, then notifies mAdapter, rather than building
		// a new adapter.
		mItemList.clear();

		Cursor cursor = mDbOpenHelper.selectAllChallengeTable("TBL_EASY_PUSH_UP");

		for(int i = 0 ; i < cursor.getCount() ; i ++) {
			ChallengeItem item = new ChallengeItem();

			item.setType(Constants.TYPE_EASY_PUSH_UP);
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

	// Select Start Date Dialog
	private void selectStartDate() {

		final Calendar cal = Calendar.getInstance();

		// The flag is set before the picker shows and cleared by its cancel button or the first
		// onDateSet, which therefore writes once and only while the user has not cancelled.
		isSelectedStartDate = true;

		Context context = getActivity();

		// Devices that CommonAppMgr flags get the picker on a Holo Light dialog theme wrapper
		// instead of the activity.
		if(CommonAppMgr.isBrokenSamsungDevice()) {
			context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
		}

		// The initial date shown is today's, taken from the device calendar.
		DatePickerDialog d = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				if(isSelectedStartDate) {
					isSelectedStartDate = false;

					// The +1 turns the zero-based month into 1 to 12; monthOfYear 10 and
					// dayOfMonth 3 end the string in 1103, giving the year, then a two-digit month
					// and day.
					String date = String.format("%d%02d%02d", year, (monthOfYear + 1), dayOfMonth);

					// Both tables start from the same date, and loadData then shows the rebuilt
					// grid.
					mDbOpenHelper.initExTable(Constants.TYPE_EASY_PUSH_UP, date);
					mDbOpenHelper.initDashboardTable(Constants.TYPE_EASY_PUSH_UP, date);

					loadData();
				}
			}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		// The custom cancel button clears the flag so that onDateSet does nothing afterwards.
		d.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isSelectedStartDate = false;
				dialog.dismiss();
			}
		});

		// The back key and outside taps cannot dismiss the picker, leaving only its own buttons to
		// close it.
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.show();
	}
}
