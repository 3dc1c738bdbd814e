/*
 * Inflates the games layout and gives each of its three RecyclerViews its own adapter, built from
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
import com.velberio.adapter.GameTab1Adapter;
import com.velberio.adapter.GameTab2Adapter;
import com.velberio.adapter.GameTab4Adapter;

/**
 * The Games tab of the start screen: three lists of promoted games.
 */
public class GamesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        ((RecyclerView) view.findViewById(R.id.game_tab1)).setAdapter(new GameTab1Adapter(getActivity()));
        ((RecyclerView) view.findViewById(R.id.game_tab2)).setAdapter(new GameTab2Adapter(getActivity()));
        ((RecyclerView) view.findViewById(R.id.game_tab4)).setAdapter(new GameTab4Adapter(getActivity()));
        return view;
    }
}
