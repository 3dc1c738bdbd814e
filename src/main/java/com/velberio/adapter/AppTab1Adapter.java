package com.velberio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velberio.mylibrary.ExitActivity;
import com.syneno.postermaker.R;

import java.util.Random;

/**
 * Shows exactly three entries, with names, icons and links all from the thirdGroup lists, so each
 * of them needs at least three items.
 */
public class AppTab1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;

	public AppTab1Adapter(Context context) {
		this.context = context;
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
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

		// This cast holds because inflateViewHolder always returns an AppViewHolder.
		bindItem((AppViewHolder) holder,position);

	}

	public void bindItem(AppViewHolder holder, final int position) {


		  Random r = new Random();
		    // nextInt(20) gives 0 to 19. On 0 the size text is left as it was; otherwise, for
		    // example, 7 shows as "7M".
		    int sizeValue = r.nextInt(20);
		    if(sizeValue != 0){
		    		holder.size.setText(sizeValue+"M");
		    }
		    // Only 3 or 4 pass the check below, and the tenth is 0 to 8, so 4 and 7 give " 4.7 |
		    // ". Every other draw leaves the rate text unchanged.
		    int rateValue = r.nextInt(5);
		    int rateInSmall = r.nextInt(9);
		    if(rateValue != 0 && rateValue != 1 && rateValue != 2){
		    	holder.rate.setText(" "+String.valueOf(rateValue)+"."+rateInSmall+" | ");
		    }
		
		holder.appName.setText(ExitActivity.thirdGroupNames.get(position));
		Glide.with(context).load(ExitActivity.thirdGroupIcons.get(position)).centerCrop().placeholder(R.drawable.lib_exit_app_default_icon).into(holder.icon);

		// The position is fixed at bind time, so a click opens the link for the position the
		// holder was bound to.
		holder.tab1Click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(ExitActivity.thirdGroupLinks.get(position)));
				// Throws ActivityNotFoundException when nothing can handle the parsed URI.
				context.startActivity(i);
			}
		});

	}

	public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		// With a null root, the layout_ attributes on the item's root element are not applied.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_app_tab1_recycle_adapter, null);
		AppViewHolder holder = new AppViewHolder(view);
		// one blink chain per holder, however often it is bound
		toggleBlink(holder.blickNew);
		return holder;
	}
	
	

	// Toggles the view's visibility every 500 ms while it is in a window.
	private void toggleBlink(final ImageView imageView) {

		// Each toggle is posted to the view itself: it runs on the main thread while the view is
		// in a window and waits for the next attach otherwise, so a destroyed screen ends the chain.
		Thread t = new Thread(new Runnable() {
			public void run() {

				// An interrupted sleep is ignored and the toggle still runs.
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}

				imageView.post(new Runnable() {
					public void run() {

						imageView.setVisibility(imageView.getVisibility() == View.VISIBLE ? View.INVISIBLE
								: View.VISIBLE);

						// Each step spawns a fresh thread for the next 500 ms wait.
						toggleBlink(imageView);
					}
				});
			}

		});
		t.start();

	}

	
}
