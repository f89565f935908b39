/*
 * Supplies a list view with one ChallengeItemView per ChallengeItem, filling day, date, count and
 * background colour from the item's fields. The constructor keeps the caller's list itself, so
 * addItem and removeItem change that same list, and the list view redraws only after
 * notifyDataSetChanged.
 */
package com.galvedex.challenge30.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvedex.challenge30.item.ChallengeItem;
import com.galvedex.challenge30.view.ChallengeItemView;

import java.util.ArrayList;

public class ChallengeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ChallengeItem> mItems = new ArrayList<ChallengeItem>();
	
	public ChallengeAdapter(Context context, ArrayList<ChallengeItem> items) {
			mContext = context;
			mItems = items;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}
	
	public void addItem(ChallengeItem item) {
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
		// The id is just the position, so it changes when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChallengeItemView view;
		
		if(convertView == null) {
			view = new ChallengeItemView(mContext);
		} else {
			// The cast assumes this list only ever recycles ChallengeItemView rows.
			view = (ChallengeItemView) convertView;
		}

		ChallengeItem item = mItems.get(position);
		
		view.setDay(item.getDay());
		view.setDate(item.getDate(), item.getDay());
		view.setCount(item.getType(), item.getCount());
		view.setBackgroundColor(item.getType(), item.getResult());
		
		return view;
	}

}
