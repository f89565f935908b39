/*
 * Shows the plank challenge as a grid of day cells read from the TBL_PLANK table, with an empty
 * view in its place when the table has no rows. Each resume opens a new DbOpenHelper and loads the
 * rows into mItemList and a fresh adapter, and each pause closes the helper, so every database
 * call runs between those two callbacks. Tapping a day toggles its ex_result between "Y" and "N"
 * and refills the same list from the table. The floating button picks a start date, seeds this
 * type's tables from it and reloads the grid.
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
 * Day grid for the plank challenge, backed by the TBL_PLANK table. The code Constants.TYPE_PLANK is
 * used as the item type, the table init type and the navigation item. Keep all of these uses in
 * step.
 */
public class ChallengePlankFragment extends Fragment {

    /**
     * Application object, taken from the activity's application context in onCreate and passed to
     * each DbOpenHelper.
     */
    private CommonAppMgr mCommon;

    private ViewGroup mRootView;

    private FloatingActionButton mFloatingButton;

    private LinearLayout llEmpty;

    private GridView gvDayList;

    /**
     * Created only in loadData from that call's mItemList; refreshData refills that same list and
     * then notifies it.
     */
    ChallengeAdapter mAdapter;

    /**
     * Holds one item per table row in cursor order, so grid positions index directly into it.
     */
    private ArrayList<ChallengeItem> mItemList;

    /**
     * Recreated and opened on each resume and closed on each pause.
     */
    private DbOpenHelper mDbOpenHelper;

    private boolean isSelectedStartDate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCommon = (CommonAppMgr)getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sets the host activity's theme to AppTheme before the layout is inflated.
        getActivity().setTheme(R.style.AppTheme);

        // Inflated without attaching to the container, as a fragment root must be; initUI reads
        // its child views through this field.
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_plank, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called here because mRootView is already set by onCreateView, and onResume's loadData
        // needs llEmpty and gvDayList found first.
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh helper each time, because onPause closed the last one.
        mDbOpenHelper = new DbOpenHelper(mCommon);
        mDbOpenHelper.open();

        // Loads after open so the query has a live database; the cast that follows requires the
        // host to be ChallengeMainActivity.
        loadData();

        ((ChallengeMainActivity)getActivity()).setNavigationItem(Constants.TYPE_PLANK);
    }

    @Override
    public void onPause() {
        // The null check handles a pause when no helper has been created yet.
        if(mDbOpenHelper != null) mDbOpenHelper.close();

        super.onPause();
    }

    private void initUI() {
        llEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_empty);

        gvDayList = (GridView) mRootView.findViewById(R.id.gv_plank);
        gvDayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position indexes mItemList directly, which holds because the adapter
                // was built from this list.
                final ChallengeItem item = mItemList.get(position);

                final String exResult = item.getResult();

                // A day already marked "Y" is reset to "N" at once; any other value first asks for
                // confirmation and then sets "Y". For example, tapping a "Y" cell updates the row
                // keyed by item.getDay() to "N", and refreshData redraws the cell as not done.
                if(exResult.equals("Y")) {

                    ContentValues values = new ContentValues();
                    values.put("ex_result", "N");

                    mDbOpenHelper.updateChallengeTable("TBL_PLANK", values, item.getDay());
                    // Reloads from the table instead of changing the item, so the grid matches the
                    // stored state.
                    refreshData();

                    Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_cancel), Toast.LENGTH_SHORT).show();

                } else {

                    new AlertDialog.Builder(getActivity())
                            .setTitle(getActivity().getString(R.string.dialog_title_complete))
                            .setMessage(getActivity().getString(R.string.dialog_message_complete))
                            .setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {

                                // Only the OK button writes, marking the captured item's day "Y";
                                // the cancel button leaves the row as it was.
                                public void onClick(DialogInterface dialog, int which) {
                                    ContentValues values = new ContentValues();
                                    values.put("ex_result", "Y");

                                    mDbOpenHelper.updateChallengeTable("TBL_PLANK", values, item.getDay());
                                    refreshData();

                                    Toast.makeText(getActivity(), getActivity().getString(R.string.toast_message_thanks), Toast.LENGTH_LONG).show();
                                }
                            })
                            .setNegativeButton(getActivity().getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {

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
        // Asks for confirmation first; its OK opens the start-date picker and shows a toast asking
        // for the date.
        mFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getActivity().getString(R.string.dialog_title_challenge))
                        .setMessage(getActivity().getString(R.string.dialog_message_challenge))
                        .setPositiveButton(getActivity().getString(R.string.btn_title_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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

    /**
     * Creates a new list and adapter each call, covering the first resume and the reload after
     * seeding, when the grid may change between empty and filled.
     */
    private void loadData() {
        mItemList = new ArrayList<ChallengeItem>();

        Cursor cursor =  mDbOpenHelper.selectAllChallengeTable("TBL_PLANK");
        // For an empty table the grid is hidden, llEmpty is shown, and mAdapter is left as it was.
        if(cursor.getCount() > 0) {
            // Each pass reads columns 1 to 4 of the current row as day, date, count and result and
            // then advances one row; column 0 is not used.
            for(int i=0; i < cursor.getCount(); i++) {
                ChallengeItem item = new ChallengeItem();
                item.setType(Constants.TYPE_PLANK);
                item.setDay(cursor.getString(1));
                item.setDate(cursor.getString(2));
                item.setCount(cursor.getString(3));
                item.setResult(cursor.getString(4));

                mItemList.add(item);

                cursor.moveToNext();
            }

            cursor.close();

            // mAdapter is wrapped in SwingBottomInAnimationAdapter and the wrapper is what the
            // grid gets; setAbsListView tells the wrapper which grid to animate.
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

    /**
     * Refills the existing mItemList in place and keeps the adapter, unlike loadData, so
     * notifyDataSetChanged updates the same grid; it needs mAdapter already built by loadData.
     */
    private void refreshData() {
        mItemList.clear();

        Cursor cursor =  mDbOpenHelper.selectAllChallengeTable("TBL_PLANK");
        for(int i=0; i < cursor.getCount(); i++) {
            ChallengeItem item = new ChallengeItem();
            item.setType(Constants.TYPE_PLANK);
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

    private void selectStartDate() {
        // The current date, used so the picker opens on it.
        Calendar cal = Calendar.getInstance();

        // Set before the picker opens and cleared by its negative button or the first onDateSet,
        // which writes only while this is true, so a repeated or cancelled callback writes nothing.
        isSelectedStartDate = true;

        Context context = getActivity();

        // If the device check in CommonAppMgr returns true, the picker uses a Holo light dialog
        // theme wrapped around the activity instead of the activity alone.
        if(CommonAppMgr.isBrokenSamsungDevice()) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                if(isSelectedStartDate) {
                    isSelectedStartDate = false;
                    // monthOfYear arrives zero-based, so one is added, and month and day are
                    // zero-padded to two digits after the year; month index 11 with day 3 gives an
                    // ending of "1203".
                    String startDate = String.format("%d%02d%02d", year, monthOfYear+1, dayOfMonth);

                    // The exercise and dashboard tables for this type are both seeded before
                    // loadData runs, so the reload sees the new rows.
                    mDbOpenHelper.initExTable(Constants.TYPE_PLANK, startDate);
                    mDbOpenHelper.initDashboardTable(Constants.TYPE_PLANK, startDate);
                    loadData();
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // A custom negative button, so cancelling also resets the flag before dismissing.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSelectedStartDate = false;
                dialog.dismiss();
            }
        });
        // Back presses and outside touches are disabled, leaving the buttons as the only way to
        // close the picker, and each of them clears the flag.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
