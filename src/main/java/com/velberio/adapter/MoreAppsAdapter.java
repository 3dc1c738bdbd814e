package com.velberio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velberio.mylibrary.ExitActivity;
import com.syneno.postermaker.R;

import java.util.Random;

/**
 * Rows come from ExitActivity's combined lists. The count follows appIcons, so appNames and
 * appLinks must be at least as long.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public MoreAppsAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getItemCount() {
        return ExitActivity.appIcons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApp((AppViewHolder) holder, position);
    }

    public void bindApp(AppViewHolder holder, final int position) {
        // Random size and rating labels for display
        Random r = new Random();
        // Same labels as the other adapter: a size of 1..19 "M" when nonzero, and " 3.x | " or "
        // 4.x | " only when rateValue is 3 or 4.
        int sizeValue = r.nextInt(20);
        if (sizeValue != 0) {
            holder.size.setText(String.valueOf(sizeValue) + "M");
        }
        int rateValue = r.nextInt(5);
        int rateInSmall = r.nextInt(9);
        if (!(rateValue == 0 || rateValue == 1 || rateValue == 2)) {
            holder.rate.setText(" " + String.valueOf(rateValue) + "." + rateInSmall + " | ");
        }
        holder.appName.setText(ExitActivity.appNames.get(position));
        Glide.with(this.context).load(ExitActivity.appIcons.get(position)).centerCrop().placeholder(R.drawable.lib_exit_app_default_icon).into(holder.icon);
        // position is captured at bind time, so the click opens the link for the row as it was
        // bound.
        holder.tab1Click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ExitActivity.appLinks.get(position)));
                MoreAppsAdapter.this.context.startActivity(i);
            }
        });
    }

    public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_more_tab2_recycle_adapter, null));
    }
}
