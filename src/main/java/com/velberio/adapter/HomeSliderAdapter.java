/*
 * Supplies ViewPager pages, one for each entry in ExitActivity.bannerUrls, each showing a title,
 * an icon and a banner image. instantiateItem inflates a page, fills it from the static lists at
 * that position, adds it to the pager and returns the view itself as the page key.
 * isViewFromObject compares by identity and destroyItem removes that same view, so the three
 * methods must stay in step.
 */
package com.velberio.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velberio.mylibrary.ExitActivity;
import com.syneno.postermaker.R;

/**
 * The page count follows bannerUrls, so appNames and appIcons must hold at least as many
 * entries.
 */
public class HomeSliderAdapter  extends PagerAdapter{

	/**
	 * Supplies the layout inflater and, through its application context, the context Picasso loads
	 * with.
	 */
	private Activity activity;

	public HomeSliderAdapter(Activity activity)
	{
		this.activity = activity;

	}

	@Override
	public Object instantiateItem(ViewGroup layout, int position) {
		// attachToRoot is false, so the page joins the pager only once, by the explicit addView
		// below.
		View itemView = activity.getLayoutInflater().inflate(R.layout.lib_home_slider_adapter, layout, false);

			
		  ImageView sliderBanner = (ImageView) itemView.findViewById(R.id.banner);
		  ImageView slider_icon = (ImageView) itemView.findViewById(R.id.icon);
		  TextView sliderTitle = (TextView) itemView.findViewById(R.id.slider_title);


			sliderTitle.setText(ExitActivity.appNames.get(position));
		  	// Logs a fixed warning each time a page is built.
		  	Log.w("adapter","Devon");
		  	// The placeholder drawables show until each image arrives.
		  	Picasso.with(activity.getApplicationContext()).load(ExitActivity.appIcons.get(position)).placeholder(R.drawable.ic_launcher).into(slider_icon);
			Picasso.with(activity.getApplicationContext()).load(ExitActivity.bannerUrls.get(position)).placeholder(R.drawable.banner).into(sliderBanner);
			// The cast ties this adapter to a ViewPager container; any other container fails here.
			ViewPager vp = (ViewPager) layout;
			vp.addView(itemView);

			// This view is the key the pager later passes back to isViewFromObject and
			// destroyItem.
			return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager vp = (ViewPager) container;
		View view = (View) object;
		vp.removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public int getCount() {
		// Read at each call, so the page count follows the list's current size; an empty list
		// gives no pages.
		return ExitActivity.bannerUrls.size();
	}






}
