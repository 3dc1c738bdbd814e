/*
 * Inflates the apps layout and gives each of its three RecyclerViews its own adapter, built from
 * the hosting activity. Nothing is kept in fields, so every adapter is created again whenever the
 * view is recreated.
 */
package com.velberio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.postermaker.R;
import com.velberio.adapter.AppTab1Adapter;
import com.velberio.adapter.AppTab2Adapter;
import com.velberio.adapter.MoreAppsAdapter;

/**
 * The Apps tab of the start screen: two lists of promoted apps, then every app of the catalog.
 */
public class AppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        ((RecyclerView) view.findViewById(R.id.app_tab1)).setAdapter(new AppTab1Adapter(getActivity()));
        ((RecyclerView) view.findViewById(R.id.app_tab2)).setAdapter(new AppTab2Adapter(getActivity()));
        ((RecyclerView) view.findViewById(R.id.more_apps)).setAdapter(new MoreAppsAdapter(getActivity()));
        return view;
    }
}
