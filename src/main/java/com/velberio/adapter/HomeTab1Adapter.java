/*
 * Fills a RecyclerView with three featured rows from ExitActivity's secondGroup lists, read at
 * bind time. onCreateViewHolder inflates AppViewHolder instances. onBindViewHolder casts each one
 * back and calls bindItem, which sets the name, icon and random size and rating labels. bindItem
 * also sets a click that opens the row's link, and gives each position its own colored background.
 * Glide loads the icons with the stored context, while the stored activity starts the link.
 */
package com.velberio.adapter;

import android.app.Activity;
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
 * Shows exactly three entries from the secondGroup lists, and clicks start the link from the activity
 * rather than the context.
 */
public class HomeTab1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Only used as the Glide load context.
	 */
	private Context context;
	/**
	 * Starts the link's view intent when a row is clicked.
	 */
	private Activity activity;

	public HomeTab1Adapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		return 3;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindItem((AppViewHolder) holder, position);

	}

	public void bindItem(AppViewHolder holder, final int position) {

		Random r = new Random();
		// Gives 0 to 19. For example, 14 shows "14M", and 0 leaves the previous size text on a
		// recycled holder.
		int sizeValue = r.nextInt(20);
		if (sizeValue != 0) {
				holder.size.setText(sizeValue + "M");
		}
		int rateValue = r.nextInt(5);
		int rateInSmall = r.nextInt(9);
		// Only 3 or 4 qualify, with a decimal digit from 0 to 8: 3 and 8 give " 3.8 | ". Lower
		// draws keep whatever rate text the holder had, and each bind draws again.
		if (rateValue != 0 && rateValue != 1 && rateValue != 2) {
			holder.rate.setText(" " + String.valueOf(rateValue) + "."
					+ rateInSmall + " | ");
		}

		holder.appName.setText(ExitActivity.secondGroupNames.get(position));
		Glide.with(context).load(ExitActivity.secondGroupIcons.get(position)).centerCrop().placeholder(R.drawable.lib_exit_app_default_icon).into(holder.icon);




		// The final position picks this row's link; each bind replaces the listener.
		holder.tab1Click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(ExitActivity.secondGroupLinks.get(position)));
				activity.startActivity(i);
			}
		});

		// Each of the three positions sets its own drawable (0 red, 1 blue, 2 violet). With a
		// count of three, every bind overwrites any background left over from recycling.
		if (position == 0) {
			holder.tab1Background
					.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_red);
		} else if (position == 1) {
			holder.tab1Background
					.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_blue);
		} else if (position == 2) {
			holder.tab1Background
					.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_violet);
		}
	}

	public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		// Inflated with no root, so RecyclerView supplies the layout parameters.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.lib_home_tab1_recycle_adapter, null);
		AppViewHolder holder = new AppViewHolder(view);
		return holder;
	}

}
