/*
 * Feeds an AbsListView one fixed-height, centre-cropped ImageView per drawable id of the list
 * chosen once in the constructor. getView reuses the convertView when the list hands one back and
 * only creates and sizes a new ImageView otherwise, so each call rebinds just the image resource.
 */
package com.syneno.postermaker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syneno.postermaker.main.AppUtils;

/**
 * Grid of the background ("Background") or texture ("Texture") drawables, in AppUtils order.
 */
public class ThumbnailAdapter extends BaseAdapter {
    private final Activity activity;
    private final int[] drawableIds;

    public ThumbnailAdapter(Activity activity, String profile) {
        this.activity = activity;
        // Only the exact string "Texture" picks the texture list; "Background" and any other
        // profile get the background list.
        this.drawableIds = profile.equals("Texture") ? AppUtils.textureIds : AppUtils.backgroundIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            // 120 dp in pixels, so at density 2.0 each cell is 240 px tall.
            int height = (int) (120 * activity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(drawableIds[position]);
        return imageView;
    }
}
