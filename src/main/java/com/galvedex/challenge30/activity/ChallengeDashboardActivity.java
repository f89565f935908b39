/*
 * Lists the user's challenges from the local database. Each resume opens a fresh DbOpenHelper,
 * reads every dashboard row into DashboardItem objects, adds a per-title exercise count, and shows
 * them through DashboardAdapter wrapped in a swing-in animation adapter, or shows an empty-state
 * layout when there are no rows. The helper is closed on pause, so database calls here only work
 * between onResume and onPause. giveUpChallenge deletes a challenge and refreshes the list in
 * place.
 */
package com.galvedex.challenge30.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.galvedex.challenge30.CommonAppMgr;
import com.galvedex.challenge30.R;
import com.galvedex.challenge30.adapter.DashboardAdapter;
import com.galvedex.challenge30.db.DbOpenHelper;
import com.galvedex.challenge30.item.DashboardItem;

import java.util.ArrayList;

public class ChallengeDashboardActivity extends ActionBarActivity {

	private CommonAppMgr mCommon;
	private DashboardAdapter mAdapter;
	private DbOpenHelper mDbOpenHelper;

	private ListView lvDashboard;
	private LinearLayout llEmptyDashboard;

	private ArrayList<DashboardItem> mItemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_dashboard);

		mCommon = (CommonAppMgr) this.getApplicationContext();

		setActionBar();
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new helper on each resume pairs with the close in onPause, so the database is not held
		// open while the screen is in the background.
		mDbOpenHelper = new DbOpenHelper(mCommon);
		mDbOpenHelper.open();
		loadData();
	}

	@Override
	public void onPause() {
		if (mDbOpenHelper != null) {
			mDbOpenHelper.close();
		}
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button simply finishes this screen.
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.actinobar_bg_dashboard));

		actionBar.setTitle(getString(R.string.action_menu_dashboard));
	}
	
	private void initUI() {
		llEmptyDashboard = (LinearLayout) findViewById(R.id.ll_empty_dashboard);
		lvDashboard = (ListView) findViewById(R.id.lv_dashboard);
	}

	private void loadData() {
		mItemList = new ArrayList<DashboardItem>();
		Cursor cursor = mDbOpenHelper.selectAllDashboard();
		
		// Columns are read by position: 1 is the title, 2 the type code, 3 the start date; column
		// 0 is not read. The cursor advances once per pass, so the loop reads exactly getCount
		// rows.
		if (cursor.getCount() > 0) {
			for (int i=0; i < cursor.getCount(); i++) {
				DashboardItem item = new DashboardItem();
				
				item.setTitle(cursor.getString(1));
				item.setType(cursor.getInt(2));
				item.setStartDate(cursor.getString(3));
				
				setExCount(item);
				
				mItemList.add(item);
				cursor.moveToNext();
			}
			cursor.close();
			// A new adapter and animation wrapper are built on every resume, over the freshly
			// created mItemList.
			mAdapter = new DashboardAdapter(this, mItemList);
			
			AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
			animAdapter.setAbsListView(lvDashboard);
			lvDashboard.setAdapter(animAdapter);
			
			llEmptyDashboard.setVisibility(View.GONE);
			lvDashboard.setVisibility(View.VISIBLE);
		} else {
			cursor.close();
			llEmptyDashboard.setVisibility(View.VISIBLE);			
			lvDashboard.setVisibility(View.GONE);
		}
	}
	
	private void reloadData() {
		// The list is cleared and refilled in place rather than replaced, so the list given to
		// DashboardAdapter in loadData is the one refreshed before notifyDataSetChanged; this
		// needs the adapter from loadData to exist already.
		mItemList.clear();
		Cursor cursor = mDbOpenHelper.selectAllDashboard();
		if (cursor.getCount() > 0) {
			for (int i=0; i < cursor.getCount(); i++) {
				DashboardItem item = new DashboardItem();
				
				item.setTitle(cursor.getString(1));
				item.setType(cursor.getInt(2));
				item.setStartDate(cursor.getString(3));
				setExCount(item);
				
				mItemList.add(item);
				cursor.moveToNext();
			}
			cursor.close();
			mAdapter.notifyDataSetChanged();
			
			llEmptyDashboard.setVisibility(View.GONE);
			lvDashboard.setVisibility(View.VISIBLE);
		} else {
			cursor.close();
			llEmptyDashboard.setVisibility(View.VISIBLE);
			lvDashboard.setVisibility(View.GONE);
		}
	}
	
	private void setExCount(DashboardItem item) {
		// The exercise count is looked up by the item's title, with one query per row.
		int exCount = mDbOpenHelper.getExCount(item.getTitle());
		item.setExCount(exCount);
	}
	
	public void giveUpChallenge(String tableName) {
		// Both the challenge's own table and its dashboard row are addressed by the same name
		// passed in; after both deletes the list reloads and shows the empty layout if that was
		// the last challenge.
		mDbOpenHelper.deleteChallengeTable(tableName);
		mDbOpenHelper.deleteDashboard(tableName);
		
		reloadData();
	}
}
