/*
 * Supplies a list view with one ExMenuItemView per ExMenuItem, setting its title and icon from the
 * item's type and handing the shared DbOpenHelper to the view so it can set the row's challenging
 * state.
 */
package com.galvedex.challenge30.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvedex.challenge30.db.DbOpenHelper;
import com.galvedex.challenge30.item.ExMenuItem;
import com.galvedex.challenge30.view.ExMenuItemView;

import java.util.ArrayList;

public class ExMenuAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ExMenuItem> mItems = new ArrayList<ExMenuItem>();
	private DbOpenHelper mDbOpenHelper;
	
	/**
	 * Unlike the other adapters the list starts empty and is filled only through addItem.
	 */
	public ExMenuAdapter(Context context, DbOpenHelper dbOpenHelper) {
			mContext = context;
			mDbOpenHelper = dbOpenHelper;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}
	
	public void addItem(ExMenuItem item) {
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
		ExMenuItemView view;
		
		if(convertView == null) {
			view = new ExMenuItemView(mContext);
		} else {
			view = (ExMenuItemView) convertView;
		}
		
		ExMenuItem item = mItems.get(position);
		view.setTitle(item.getTitle());
		view.setMenuIcon(item.getType());
		// The same helper from the constructor is passed to every row.
		view.setChallenging(item.getType(), mDbOpenHelper);
		
		return view;
	}

}
