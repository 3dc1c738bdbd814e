/*
 * Shows a grid of "Background" thumbnails and reports the tapped position to the host activity
 * through ImageSelectionListener. onCreateView creates a preferences editor, registers a receiver
 * for the "Remove_Watermark" broadcast and fills the grid. When that broadcast arrives and the
 * default preferences have isAdsDisabled set, the receiver writes "yes" under two keys, rebuilds
 * the grid and selects position 0. The grid is also rebuilt each time the page becomes visible,
 * and the receiver is unregistered in onDestroy.
 */
package com.syneno.postermaker.main;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syneno.postermaker.R;
import com.syneno.postermaker.adapter.ThumbnailAdapter;

public class BackgroundFragment extends Fragment {
    /**
     * Host activity, cast in onCreateView; it receives every selection made on this page.
     */
    ImageSelectionListener listener;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private GridView gridView;
    int index = 0;
    String profile = "Background";
    private BroadcastReceiver removeWatermarkReceiver = new RemoveWatermarkReceiver();

    class RemoveWatermarkReceiver extends BroadcastReceiver {
        RemoveWatermarkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is read from the default preferences, while the two "yes" values go through
            // prefsEditor into MY_PREFS_NAME.
            BackgroundFragment.this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (BackgroundFragment.this.prefs.getBoolean("isAdsDisabled", false)) {
                BackgroundFragment.this.prefsEditor.putString("rating123", "yes");
                BackgroundFragment.this.prefsEditor.putString("purchase", "yes");
                BackgroundFragment.this.prefsEditor.commit();
                // A new adapter makes the grid reload its thumbnails now that the stored flags
                // have changed.
                BackgroundFragment.this.gridView.setAdapter(new ThumbnailAdapter(BackgroundFragment.this.getActivity(), BackgroundFragment.this.profile));
                // Selecting position 0 refreshes the host's previews; the empty color is not used
                // for the "Background" profile.
                BackgroundFragment.this.listener.onImageSelected(0, BackgroundFragment.this.profile, "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_backgund, container, false);
        // The receiver writes through this editor, so it is created before the receiver is
        // registered.
        this.prefsEditor = getActivity().getSharedPreferences("MY_PREFS_NAME", 0).edit();
        getActivity().getSharedPreferences("MY_PREFS_NAME", 0);
        getActivity().registerReceiver(this.removeWatermarkReceiver, new IntentFilter("Remove_Watermark"));
        // Throws ClassCastException if the host activity does not implement
        // ImageSelectionListener.
        this.listener = (ImageSelectionListener) getActivity();
        this.gridView = view.findViewById(R.id.gridview);
        this.gridView.setAdapter(new ThumbnailAdapter(getActivity(), this.profile));
        this.gridView.setOnItemClickListener(new GridItemClickListener());
        return view;
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        GridItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            // The grid position goes to the host unchanged, where it indexes
            // AppUtils.backgroundIds.
            BackgroundFragment.this.listener.onImageSelected(position, BackgroundFragment.this.profile, "");
        }
    }

    /**
     * Left empty; SelectImageTwoActivity forwards its activity results here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; each exception is only printed so that destruction completes.
            getActivity().unregisterReceiver(this.removeWatermarkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible) {
            try {
                // A pager can call this before onCreateView has run, when gridView is still null;
                // the resulting NullPointerException is ignored.
                this.gridView.setAdapter(new ThumbnailAdapter(getActivity(), this.profile));
            } catch (NullPointerException e) {
            }
        }
        super.setMenuVisibility(visible);
    }
}
