/*
 * Lists the push-up challenge days stored in the database as a grid, and lets the user mark a day
 * done or undone or start a new challenge from a chosen date. A new database helper is opened in
 * each onResume and closed in onPause, so every DB call made from clicks and dialogs needs the
 * fragment to be resumed. loadData rebuilds the list and a new adapter, and shows the grid only
 * when the table has rows. refreshData refills the same list after a single-row update. Starting a
 * challenge goes from a confirm dialog to the date picker, then to initExTable and
 * initDashboardTable, then to loadData.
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
 * Shows the rows of TBL_PUSH_UP as a grid of days. Each day's ex_result toggles between "Y" and
 * "N", and a new challenge starts from a picked date. Every item and DB call here uses type
 * Constants.TYPE_PUSH_UP.
 */
public class ChallengePushUpFragment extends Fragment {
    /**
     * Application object cast from the activity's application context; it is handed to each new
     * DbOpenHelper in onResume.
     */
    private CommonAppMgr mCommon;
    private ViewGroup mRootView;
    private GridView gvDayList;
    private LinearLayout llEmpty;

    /**
     * Replaced and opened in every onResume and closed in onPause, so it is usable only while the
     * fragment is resumed.
     */
    private DbOpenHelper mDbOpenHelper;
    /**
     * Grid position is the index into this list. loadData swaps in a new list, while refreshData
     * clears and refills the instance the adapter already holds.
     */
    private ArrayList<ChallengeItem> mItemList;

    /**
     * Created in loadData only when the table has rows; refreshData calls notifyDataSetChanged on
     * it, so it must already exist by then.
     */
    ChallengeAdapter mAdapter;

    /**
     * Guards onDateSet. It is true while the start date picker is open and is cleared by the
     * picker's cancel button or the first onDateSet.
     */
    private boolean isSelectedStartDate = false;

    private FloatingActionButton mFloatingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so it is ready before onResume builds the DB helper from it.
        mCommon = (CommonAppMgr) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTheme(R.style.AppTheme);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_push_up, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has set mRootView, since initUI looks up every view from that
        // root.
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh helper is needed on each resume because onPause closed the previous one.
        mDbOpenHelper = new DbOpenHelper(mCommon);
        mDbOpenHelper.open();

        // Reloading on every resume picks up rows changed while the fragment was paused.
        loadData();

        ((ChallengeMainActivity) getActivity()).setNavigationItem(Constants.TYPE_PUSH_UP);
    }

    @Override
    public void onPause() {
        // Covers a pause that comes before any resume has created the helper.
        if (mDbOpenHelper != null) {
            mDbOpenHelper.close();
        }

        super.onPause();
    }

    private void initUI () {
        llEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_empty);
        gvDayList = (GridView) mRootView.findViewById(R.id.gv_push_up);
        gvDayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mItemList directly, so the list must be in the same order
                // as the adapter's items.
                final ChallengeItem item = mItemList.get(position);
                // already complete exercise
                if (item.getResult().equals("Y")) {
                    // A finished day is set back to "N" at once with no dialog, while marking a
                    // day done needs the confirmation below.
                    ContentValues values = new ContentValues();
                    values.put("ex_result", "N");
                    // The row to change is picked by the item's day value.
                    mDbOpenHelper.updateChallengeTable("TBL_PUSH_UP", values, item.getDay());
                    // Re-reads the whole table so the grid shows the new ex_result.
                    refreshData();

                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.toast_message_cancel),
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    // Any result other than "Y", including "N", lands here and asks before marking
                    // the day done.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getActivity().getString(R.string.dialog_title_complete))
                            .setMessage(getActivity().getString(R.string.dialog_message_complete))
                            .setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ContentValues values = new ContentValues();
                                    values.put("ex_result", "Y");
                                    // item is final so this listener, which runs later, updates
                                    // the day that was clicked.
                                    mDbOpenHelper.updateChallengeTable("TBL_PUSH_UP", values, item.getDay());
                                    refreshData();

                                    Toast.makeText(getActivity(),
                                            getActivity().getString(R.string.toast_message_thanks),
                                            Toast.LENGTH_LONG).show();
                                }
                            })
                            // User clicked No button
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

        mFloatingButton = (FloatingActionButton) mRootView.findViewById(R.id.mFloatingActionButton);
        mFloatingButton.attachToListView(gvDayList);

        mFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new challenge takes two steps: this confirmation, then the picker opened by
                // selectStartDate.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getActivity().getString(R.string.dialog_title_challenge))
                        .setMessage(getActivity().getString(R.string.dialog_message_challenge))
                        .setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling the picker opened here resets nothing already stored;
                                // only a chosen date writes to the DB.
                                selectStartDate();

                                Toast.makeText(getActivity(),
                                        getActivity().getString(R.string.toast_message_select_start_date),
                                        Toast.LENGTH_SHORT).show();
                            }
                        })
                        // User clicked No button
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

    /**
     * Columns 1 to 4 of each row are read as day, date, count and result, and column 0 is not
     * read. Each call makes a new list and a new adapter, so the grid's entry animation starts
     * over.
     */
    private void loadData () {
        mItemList = new ArrayList<>();

        Cursor cursor = mDbOpenHelper.selectAllChallengeTable("TBL_PUSH_UP");
        // An empty table shows llEmpty and hides the grid, and mAdapter keeps whatever value it
        // had.
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                ChallengeItem cItem = new ChallengeItem();
                cItem.setType(Constants.TYPE_PUSH_UP);
                cItem.setDay(cursor.getString(1));
                cItem.setDate(cursor.getString(2));
                cItem.setCount(cursor.getString(3));
                cItem.setResult(cursor.getString(4));
                mItemList.add(cItem);

                // next
                cursor.moveToNext();
            }

            // The items already hold the strings read from the cursor, so it is closed before the
            // adapter is built.
            cursor.close();

            mAdapter = new ChallengeAdapter(getActivity(), mItemList);
            // The adapter is wrapped for an animated entry of items, and setAbsListView hands the
            // wrapper the grid it animates.
            final AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
            animAdapter.setAbsListView(gvDayList);
            gvDayList.setAdapter(animAdapter);

            llEmpty.setVisibility(View.GONE);
            gvDayList.setVisibility(View.VISIBLE);
        }
        else {
            cursor.close();
            llEmpty.setVisibility(View.VISIBLE);
            gvDayList.setVisibility(View.GONE);
        }
    }

    /**
     * Refills the list mAdapter already holds and calls notifyDataSetChanged instead of building a
     * new adapter as loadData does. It has no empty-table branch and expects an adapter left by an
     * earlier loadData that found rows.
     */
    private void refreshData () {
        mItemList.clear();

        Cursor cursor = mDbOpenHelper.selectAllChallengeTable("TBL_PUSH_UP");
        for (int i = 0; i < cursor.getCount(); i++) {
            ChallengeItem cItem = new ChallengeItem();
            cItem.setType(Constants.TYPE_PUSH_UP);
            cItem.setDay(cursor.getString(1));
            cItem.setDate(cursor.getString(2));
            cItem.setCount(cursor.getString(3));
            cItem.setResult(cursor.getString(4));
            mItemList.add(cItem);

            // next
            cursor.moveToNext();
        }

        cursor.close();

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a date picker preset to today's year, month and day; the date the user chooses becomes
     * the start date of the challenge written to the DB.
     */
    private void selectStartDate () {
        Calendar cal = Calendar.getInstance();
        int cYear = cal.get(Calendar.YEAR);
        int cMonth = cal.get(Calendar.MONTH);
        int cDay = cal.get(Calendar.DAY_OF_MONTH);

        // Raised before the dialog exists so that the next onDateSet is accepted.
        isSelectedStartDate = true;

        Context context = getActivity();

        // When this check returns true, the picker is built on a Holo light dialog theme wrapper
        // instead of the plain activity context.
        if (CommonAppMgr.isBrokenSamsungDevice()) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        final DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only the first onDateSet after each selectStartDate writes to the DB;
                        // later calls find the flag cleared and do nothing.
                        if (isSelectedStartDate) {
                            isSelectedStartDate = false;
                            // monthOfYear counts from zero, so one is added before padding:
                            // monthOfYear 0 and dayOfMonth 5 give "01" and "05", making the year
                            // followed by "0105".
                            String startDate = String.format("%d%02d%02d", year, monthOfYear + 1, dayOfMonth);

                            // insert into DB
                            mDbOpenHelper.initExTable(Constants.TYPE_PUSH_UP, startDate);
                            // Both init calls get the same type and start date, and loadData then
                            // re-reads TBL_PUSH_UP to show what they stored.
                            mDbOpenHelper.initDashboardTable(Constants.TYPE_PUSH_UP, startDate);

                            // Builds a new adapter, replacing the one the grid had before.
                            loadData();
                        }
                    }
                }, cYear, cMonth, cDay);

        // This negative button replaces the default one so that the flag is cleared together with
        // the dismiss.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isSelectedStartDate = false;
                        datePickerDialog.dismiss();
                    }
                });
        // Back and outside touches are blocked, so only the cancel button or the first onDateSet
        // resets the flag.
        datePickerDialog.setCancelable(false);
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
    }
}
