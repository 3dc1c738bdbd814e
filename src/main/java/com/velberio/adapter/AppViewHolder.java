/*
 * Holds the views of one app row for the adapters, looked up by id once from the inflated item
 * layout so that binding does not search the view tree again. The adapters write the name, icon,
 * size and rating text into these fields and attach their own click handler to tab1Click. Each
 * holder also builds its own lists of fixed ratings and sizes.
 */
package com.velberio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.postermaker.R;

import java.util.ArrayList;

/**
 * Fields are package-private so the adapters in this package can set them directly.
 */
public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView appName;
    ImageView blickNew;
    ImageView icon;
    /**
     * Filled with 27 fixed values in the constructor. Being final, the list reference never
     * changes, though its contents can.
     */
    final ArrayList<Float> ratings = new ArrayList();
    TextView rate;
    final ArrayList<Float> sizes = new ArrayList();
    TextView size;
    LinearLayout tab1Background;
    LinearLayout tab1Click;

    public AppViewHolder(View itemView) {
        super(itemView);
        // The whole row is registered with this holder's empty onClick; the handler that opens a
        // link is set on tab1Click by the adapters.
        itemView.setOnClickListener(this);
        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        this.appName = (TextView) itemView.findViewById(R.id.app_name);
        this.tab1Background = (LinearLayout) itemView.findViewById(R.id.tab1_background);
        this.tab1Click = (LinearLayout) itemView.findViewById(R.id.tab1_click);
        this.blickNew = (ImageView) itemView.findViewById(R.id.blick_new);
        this.rate = (TextView) itemView.findViewById(R.id.rate);
        this.size = (TextView) itemView.findViewById(R.id.size);
        // Twenty-seven ratings between 2.0 and 4.9, added in a fixed order so a given index always
        // yields the same value.
        this.ratings.add(Float.valueOf(4.1f));
        this.ratings.add(Float.valueOf(3.6f));
        this.ratings.add(Float.valueOf(4.3f));
        this.ratings.add(Float.valueOf(3.3f));
        this.ratings.add(Float.valueOf(4.4f));
        this.ratings.add(Float.valueOf(4.9f));
        this.ratings.add(Float.valueOf(3.1f));
        this.ratings.add(Float.valueOf(3.2f));
        this.ratings.add(Float.valueOf(4.2f));
        this.ratings.add(Float.valueOf(3.5f));
        this.ratings.add(Float.valueOf(4.7f));
        this.ratings.add(Float.valueOf(3.5f));
        this.ratings.add(Float.valueOf(4.5f));
        this.ratings.add(Float.valueOf(3.7f));
        this.ratings.add(Float.valueOf(4.5f));
        this.ratings.add(Float.valueOf(3.7f));
        this.ratings.add(Float.valueOf(4.9f));
        this.ratings.add(Float.valueOf(3.1f));
        this.ratings.add(Float.valueOf(4.2f));
        this.ratings.add(Float.valueOf(4.7f));
        this.ratings.add(Float.valueOf(3.8f));
        this.ratings.add(Float.valueOf(3.4f));
        this.ratings.add(Float.valueOf(4.0f));
        this.ratings.add(Float.valueOf(4.8f));
        this.ratings.add(Float.valueOf(3.0f));
        this.ratings.add(Float.valueOf(4.0f));
        this.ratings.add(Float.valueOf(2.0f));
        // Twenty-seven sizes from 2.1 to 41.9, the same count as ratings, so any index valid in
        // one list is valid in the other.
        this.sizes.add(Float.valueOf(9.4f));
        this.sizes.add(Float.valueOf(11.6f));
        this.sizes.add(Float.valueOf(12.0f));
        this.sizes.add(Float.valueOf(9.3f));
        this.sizes.add(Float.valueOf(15.4f));
        this.sizes.add(Float.valueOf(41.9f));
        this.sizes.add(Float.valueOf(13.1f));
        this.sizes.add(Float.valueOf(22.0f));
        this.sizes.add(Float.valueOf(5.2f));
        this.sizes.add(Float.valueOf(8.5f));
        this.sizes.add(Float.valueOf(33.7f));
        this.sizes.add(Float.valueOf(23.5f));
        this.sizes.add(Float.valueOf(21.5f));
        this.sizes.add(Float.valueOf(13.7f));
        this.sizes.add(Float.valueOf(11.5f));
        this.sizes.add(Float.valueOf(9.7f));
        this.sizes.add(Float.valueOf(4.9f));
        this.sizes.add(Float.valueOf(2.1f));
        this.sizes.add(Float.valueOf(8.2f));
        this.sizes.add(Float.valueOf(30.7f));
        this.sizes.add(Float.valueOf(33.8f));
        this.sizes.add(Float.valueOf(27.4f));
        this.sizes.add(Float.valueOf(18.0f));
        this.sizes.add(Float.valueOf(14.8f));
        this.sizes.add(Float.valueOf(24.0f));
        this.sizes.add(Float.valueOf(25.2f));
        this.sizes.add(Float.valueOf(3.9f));
    }

    @Override
    public void onClick(View view) {
    }
}
