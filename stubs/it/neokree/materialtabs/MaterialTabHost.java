// Stand-in for the MaterialTabs library (not served): a strip that lays out the tabs added side by
// side, tells the listener of the tab touched, and marks the selected one.
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<>();
    private MaterialTab selected;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(MaterialTab tab) {
        tab.host = this;
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            mark(tab);
        }
    }

    public void setSelectedNavigationItem(int position) {
        mark(tabs.get(position));
    }

    void touched(MaterialTab tab) {
        if (tab == selected) {
            tab.listener.onTabReselected(tab);
            return;
        }
        MaterialTab previous = selected;
        mark(tab);
        previous.listener.onTabUnselected(previous);
        tab.listener.onTabSelected(tab);
    }

    private void mark(MaterialTab tab) {
        for (MaterialTab each : tabs) {
            each.setSelected(each == tab);
        }
        selected = tab;
    }
}
