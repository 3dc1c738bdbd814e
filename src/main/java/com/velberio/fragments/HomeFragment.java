/*
 * Inflates the home layout, gives its ViewPager a slider adapter and each of its four
 * RecyclerViews its own adapter. Every adapter is built from the hosting activity, and
 * HomeTab1Adapter receives it as both of its arguments. Nothing is kept in fields, so all five
 * adapters are created again whenever the view is recreated.
 */
package com.velberio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.postermaker.R;
import com.velberio.adapter.HomeSliderAdapter;
import com.velberio.adapter.HomeTab1Adapter;
import com.velberio.adapter.HomeTab2Adapter;
import com.velberio.adapter.HomeTab3Adapter;
import com.velberio.adapter.HomeTab4Adapter;

/**
 * The Home tab of the start screen: the banner slider over four lists of promoted apps.
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ((ViewPager) view.findViewById(R.id.slider)).setAdapter(new HomeSliderAdapter(getActivity()));
        ((RecyclerView) view.findViewById(R.id.home_tab1)).setAdapter(new HomeTab1Adapter(getActivity(), getActivity()));
        ((RecyclerView) view.findViewById(R.id.home_tab2)).setAdapter(new HomeTab2Adapter(getActivity()));
        ((RecyclerView) view.findViewById(R.id.home_tab3)).setAdapter(new HomeTab3Adapter(getActivity()));
        ((RecyclerView) view.findViewById(R.id.home_tab4)).setAdapter(new HomeTab4Adapter(getActivity()));
        return view;
    }
}
