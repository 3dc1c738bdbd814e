/*
 * Fills a RecyclerView with game rows whose count tracks the current size of
 * ExitActivity.sixthGroupIcons. onCreateViewHolder inflates AppViewHolder instances.
 * onBindViewHolder casts each one back and calls bindItem, which reads the name, icon and link at
 * that position from the shared static lists. The size and rating labels are randomized on each
 * bind. The click opens the row's link through a view intent.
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
import com.velberio.mylibrary.ExitActivity;
import com.syneno.postermaker.R;

import java.util.Random;

/**
 * The item count follows sixthGroupIcons, so sixthGroupNames and sixthGroupLinks must be at least as
 * long.
 */
public class GameTab4Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Context for Glide loads and for starting the link intent.
	 */
	private Context context;

	public GameTab4Adapter(Context context) {
		this.context = context;
	}


	@Override
	public int getItemCount() {
		// Read on each call, so the count reflects the list when RecyclerView asks; an empty list
		// yields no rows.
		return ExitActivity.sixthGroupIcons.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

		bindItem((AppViewHolder) holder, position);

	}

	public void bindItem(AppViewHolder holder, final int position) {
		
		
		// The name is set before the random labels, so a too-short names list fails here before
		// the size and rate texts change.
		holder.appName.setText(ExitActivity.sixthGroupNames.get(position));
		
		Random r = new Random();
	    // 0 to 19; 9 shows "9M", while 0 keeps the holder's existing size text.
	    int sizeValue = r.nextInt(20);
	    if(sizeValue != 0){
	    		holder.size.setText(sizeValue+"M");
	    }
	    int rateValue = r.nextInt(5);
	    int rateInSmall = r.nextInt(9);
	    if(rateValue != 0 && rateValue != 1 && rateValue != 2){
	    	// Written only for 3 or 4, with a digit from 0 to 8 after the point: 3 and 0 give "
	    	// 3.0 | ". Any other draw leaves the previous text.
	    	holder.rate.setText(" "+String.valueOf(rateValue)+"."+rateInSmall+" | ");
	    }
		
		
		Glide.with(context).load(ExitActivity.sixthGroupIcons.get(position)).centerCrop().placeholder(R.drawable.lib_exit_app_default_icon).into(holder.icon);

		// The final position ties this listener to its row's link; each bind installs a new
		// listener.
		holder.tab1Click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(ExitActivity.sixthGroupLinks.get(position)));
				context.startActivity(i);
			}
		});

	}

	public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		// No root is given, so RecyclerView sets the layout parameters.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_game_tab4_recycle_adapter, null);
		AppViewHolder holder = new AppViewHolder(view);
		return holder;
	}
}
