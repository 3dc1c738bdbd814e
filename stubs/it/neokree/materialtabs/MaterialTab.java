// Stand-in for the MaterialTabs library (not served): one tab of a MaterialTabHost, shown by its
// text view; the selected tab is dark with light text, the others light with dark text.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab implements View.OnClickListener {
    private final TextView text;
    MaterialTabListener listener;
    MaterialTabHost host;
    int position;

    public MaterialTab(Context context, boolean hasIcon) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(this);
        setSelected(false);
    }

    public MaterialTab setText(CharSequence title) {
        text.setText(title);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    View getView() {
        return text;
    }

    void setSelected(boolean selected) {
        text.setSelected(selected);
        text.setBackgroundColor(selected ? Color.parseColor("#303F9F") : Color.parseColor("#C5CAE9"));
        text.setTextColor(selected ? Color.WHITE : Color.parseColor("#1A237E"));
    }

    @Override
    public void onClick(View v) {
        if (host != null) {
            host.touched(this);
        }
    }
}
