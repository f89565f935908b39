/*
 * Shows a list of exercise method items in a ListView through ExMethodAdapter. The items come only
 * from setMethodList, which must be called before onActivityCreated, because the adapter is built
 * from whatever mMethodList holds at that point. A later call to setMethodList does not reach the
 * adapter that is already set.
 */
package com.galvedex.challenge30.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvedex.challenge30.CommonAppMgr;
import com.galvedex.challenge30.R;
import com.galvedex.challenge30.adapter.ExMethodAdapter;
import com.galvedex.challenge30.item.MethodItem;

import java.util.ArrayList;

public class ChallengeMethodFragment extends Fragment {

    private CommonAppMgr mCommon;

    private ViewGroup mRootView;

    private ArrayList<MethodItem> mMethodList;

    private ListView mMethodListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCommon = (CommonAppMgr)getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sets the host activity's theme to AppTheme before the layout is inflated.
        getActivity().setTheme(R.style.AppTheme);

        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_method, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI runs first so mMethodListView is found before loadList sets its adapter.
        initUI();

        loadList();
    }

    private void initUI() {
        mMethodListView = (ListView) mRootView.findViewById(R.id.lv_method_list);
    }

    private void loadList() {
        ExMethodAdapter adapter = new ExMethodAdapter(getActivity(), mMethodList);

        mMethodListView.setAdapter(adapter);
    }

    public void setMethodList(ArrayList<MethodItem> items) {
        // Keeps the caller's list object itself rather than a copy.
        mMethodList = items;
    }
}
