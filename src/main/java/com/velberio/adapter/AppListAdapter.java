/*
 * Shows a three-row app list, choosing one of three parallel groups of names, icon sources and
 * links kept in static lists on ExitActivity by the static AppCounter.count. onCreateViewHolder
 * inflates an AppViewHolder. onBindViewHolder casts back to it and hands off to bindTab. bindTab
 * fills random size and rating labels, sets the name and a Glide-loaded icon for the row's
 * position, and adds a click handler that opens the row's link through an ACTION_VIEW intent.
 * AppCounter.count must be set before rows bind.
 */
package com.velberio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velberio.AppCounter;
import com.velberio.mylibrary.ExitActivity;
import com.syneno.postermaker.R;

import java.util.Random;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both for Glide loads and to start the view intent; held for the adapter's whole life.
     */
    private Context context;

    public AppListAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getItemCount() {
        // Fixed at three rows, so positions run 0 to 2 and the selected group needs at least three
        // names, icons and links.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only factory this adapter uses, and it
        // always returns an AppViewHolder.
        bindTab((AppViewHolder) holder, position);
    }

    public void bindTab(com.velberio.adapter.AppViewHolder holder, final int position) {
        // Random size and rating labels for display
        Random r = new Random();
        // sizeValue is 0..19. The size label is written only when it is nonzero; otherwise the view
        // keeps whatever text it already had.
        int sizeValue = r.nextInt(20);
        if (sizeValue != 0) {
            holder.size.setText(String.valueOf(sizeValue) + "M");
        }
        // rateValue is 0..4 and rateInSmall is 0..8. A rating is shown only for rateValue 3 or 4:
        // 4 with 7 gives " 4.7 | ".
        int rateValue = r.nextInt(5);
        int rateInSmall = r.nextInt(9);
        if (!(rateValue == 0 || rateValue == 1 || rateValue == 2)) {
            holder.rate.setText(" " + String.valueOf(rateValue) + "." + rateInSmall + " | ");
        }
        // AppCounter.count picks the group: 1, 2 and 3 map to the first, second and third lists.
        // Any other value binds no name, icon or listener, so a recycled row keeps what it showed
        // before.
        if (AppCounter.count == 1) {
            holder.appName.setText(ExitActivity.firstGroupNames.get(position));
            Glide.with(this.context).load(ExitActivity.firstGroupIcons.get(position)).centerCrop().placeholder(R.drawable.lib_exit_app_default_icon).into(holder.icon);
            // Setting the listener on every bind replaces the one left from the row's previous
            // position. The captured final position makes the click open this row's own link.
            holder.tab1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ExitActivity.firstGroupLinks.get(position)));
                    AppListAdapter.this.context.startActivity(intent);
                }
            });
        } else if (AppCounter.count == 2) {
            holder.appName.setText(ExitActivity.secondGroupNames.get(position));
            Glide.with(this.context).load(ExitActivity.secondGroupIcons.get(position)).centerCrop().placeholder(R.drawable.lib_exit_app_default_icon).into(holder.icon);
            holder.tab1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ExitActivity.secondGroupLinks.get(position)));
                    AppListAdapter.this.context.startActivity(intent);
                }
            });
        } else if (AppCounter.count == 3) {
            holder.appName.setText(ExitActivity.thirdGroupNames.get(position));
            Glide.with(this.context).load(ExitActivity.thirdGroupIcons.get(position)).centerCrop().placeholder(R.drawable.lib_exit_app_default_icon).into(holder.icon);
            holder.tab1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ExitActivity.thirdGroupLinks.get(position)));
                    AppListAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    public com.velberio.adapter.AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new com.velberio.adapter.AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_home_tab4_recycle_adapter, null));
    }
}
