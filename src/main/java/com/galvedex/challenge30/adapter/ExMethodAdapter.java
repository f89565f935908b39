package com.galvedex.challenge30.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvedex.challenge30.R;
import com.galvedex.challenge30.item.MethodItem;

import java.util.ArrayList;

/**
 * Lists how each exercise is done. The caller's list is used directly.
 */
public class ExMethodAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MethodItem> mItems = new ArrayList<MethodItem>();

	public ExMethodAdapter(Context context, ArrayList<MethodItem> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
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
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_method, parent, false);
		}

		MethodItem item = mItems.get(position);
		((TextView) view.findViewById(R.id.tv_method_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.tv_method_text)).setText(item.getMethod());

		return view;
	}
}
