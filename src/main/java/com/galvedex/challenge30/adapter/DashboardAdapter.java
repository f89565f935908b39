/*
 * Fills the dashboard list with one DashboardItemView per DashboardItem and gives each row two
 * actions. Tapping the row maps the item's type to a menu index, returns it in the hosting
 * activity's result intent and finishes that activity. The give-up button asks for confirmation,
 * then calls giveUpChallenge on the hosting ChallengeDashboardActivity with the item's title. The
 * context passed in must be that activity, since it is cast to Activity and to
 * ChallengeDashboardActivity inside the click handlers.
 */
package com.galvedex.challenge30.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.R;
import com.galvedex.challenge30.activity.ChallengeDashboardActivity;
import com.galvedex.challenge30.item.DashboardItem;
import com.galvedex.challenge30.view.DashboardItemView;

import java.util.ArrayList;

public class DashboardAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DashboardItem> mItems = new ArrayList<DashboardItem>();

	public DashboardAdapter(Context context, ArrayList<DashboardItem> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	public void addItem(DashboardItem item) {
		mItems.add(item);
	}

	public void removeItem(int position) {
		mItems.remove(position);
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DashboardItemView view;

		if (convertView == null) {
			view = new DashboardItemView(mContext);
		} else {
			view = (DashboardItemView) convertView;
		}

		// Final so the click listeners capture this row's item; the listeners are set again on
		// every call, so a recycled view always acts on its current item.
		final DashboardItem item = mItems.get(position);
		view.setIcon(item.getType());
		view.setTitle(item.getTitle());
		view.setExCount(item.getExCount());
		view.setStartDate(item.getStartDate());
		view.setGraph(item.getExCount());

		LinearLayout row = view.getRow();
		// Only the row layout is clickable, not the whole item view.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int type = item.getType();
				int pos = getPosition(type);
				Activity activity = (Activity) mContext;
				// The intent that started the activity is reused as the result, with the menu
				// position added as an extra.
				Intent intent = activity.getIntent();
				intent.putExtra(Constants.KEY_EXTRA_MENU_POS, pos);
				// RESULT_OK is set before finish so the caller receives the position.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});

		Button btn = view.getGiveUpButton();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getString(R.string.dialog_title_give_up))
						.setMessage(
								mContext.getString(R.string.dialog_message_give_up))
						.setPositiveButton(
								mContext.getString(R.string.btn_title_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The item's title is used as the name of the table to
										// give up.
										String tableName = item.getTitle();
										((ChallengeDashboardActivity) mContext)
												.giveUpChallenge(tableName);
									}
								})
						.setNegativeButton(
								mContext.getString(R.string.btn_title_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});

		return view;
	}

	/**
	 * Maps each of the eleven exercise types to its fixed menu index from 0 to 10, e.g. TYPE_PLANK
	 * gives 5. Any other type falls back to 0, the same index as TYPE_EASY_PUSH_UP.
	 */
	private int getPosition(int type) {
		int position = 0;

		if (type == Constants.TYPE_EASY_PUSH_UP) {
			position = 0;
		} else if (type == Constants.TYPE_EASY_SQUAT) {
			position = 1;
		} else if (type == Constants.TYPE_CRUNCH) {
			position = 2;
		} else if (type == Constants.TYPE_PUSH_UP) {
			position = 3;
		} else if (type == Constants.TYPE_SQUAT) {
			position = 4;
		} else if (type == Constants.TYPE_PLANK) {
			position = 5;
		} else if (type == Constants.TYPE_DIPS) {
			position = 6;
		} else if (type == Constants.TYPE_LUNGE) {
			position = 7;
		} else if (type == Constants.TYPE_SIT_UP) {
			position = 8;
		} else if (type == Constants.TYPE_EXTREME_SQUAT) {
			position = 9;
		} else if (type == Constants.TYPE_BURPEE) {
			position = 10;
		}
		return position;
	}
}
