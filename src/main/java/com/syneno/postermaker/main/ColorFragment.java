/*
 * Lets the user pick a solid color with AmbilWarnaDialog and reports it to the host as profile
 * "Color" with a hex string. The dialog opens either from the picker button or by itself each time
 * the page becomes visible. Both routes end in setColor, which stores the color, paints the
 * preview and notifies the host. Tapping the preview sends the last chosen color again, but only
 * once one has been chosen.
 */
package com.syneno.postermaker.main;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.postermaker.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorFragment extends Fragment {
    ImageSelectionListener listener;
    /**
     * Stays empty until setColor runs, which is how ColorClickListener knows that no color has
     * been chosen yet.
     */
    String hexColor = "";
    private ImageView colorPreview;
    /**
     * Seeds the picker dialog until the user confirms a color.
     */
    private int selectedColor = Color.parseColor("#4149b6");

    class PickerClickListener implements View.OnClickListener {
        /**
         * Explicit fragment reference; the dialog is seeded from its current selectedColor.
         */
        final ColorFragment colorFragment;

        class PickerColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
            PickerColorListener() {
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                PickerClickListener.this.colorFragment.setColor(color);
            }
        }

        PickerClickListener(ColorFragment colorFragment) {
            this.colorFragment = colorFragment;
        }

        @Override
        public void onClick(View v) {
            new AmbilWarnaDialog(this.colorFragment.getActivity(), this.colorFragment.selectedColor, new PickerColorListener()).show();
        }
    }

    /**
     * Listener for the dialog that setMenuVisibility opens; it behaves the same as
     * PickerColorListener.
     */
    class ColorSelectListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        ColorSelectListener() {
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {
        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            ColorFragment.this.setColor(color);
        }
    }

    class ColorClickListener implements View.OnClickListener {
        ColorClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Without this check, an empty hex string would reach the host and become "#", which
            // cannot be parsed as a color.
            if (!ColorFragment.this.hexColor.equals("")) {
                ColorFragment.this.listener.onImageSelected(0, "Color", ColorFragment.this.hexColor);
            }
        }
    }

    /**
     * For an opaque color such as 0xFF4149B6, toHexString gives "ff4149b6", and "#ff4149b6" parses
     * back as #AARRGGBB for the preview. The host gets the hex without "#" and adds it itself.
     */
    private void setColor(int color) {
        this.selectedColor = color;
        this.hexColor = Integer.toHexString(color);
        this.colorPreview.setBackgroundColor(Color.parseColor("#" + this.hexColor));
        this.listener.onImageSelected(0, "Color", this.hexColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity does not implement
        // ImageSelectionListener.
        this.listener = (ImageSelectionListener) getActivity();
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        this.colorPreview = (ImageView) view.findViewById(R.id.img_color);
        ((ImageButton) view.findViewById(R.id.img_colorPicker)).setOnClickListener(new PickerClickListener(this));
        this.colorPreview.setOnClickListener(new ColorClickListener());
        ((TextView) view.findViewById(R.id.textH)).setTypeface(AppUtils.getTitleTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.txtGal)).setTypeface(AppUtils.getTextTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.img_)).setTypeface(AppUtils.getTextTypeface(getActivity()));
        return view;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible) {
            try {
                // Opens the picker every time the page is shown, seeded with the last color; a
                // NullPointerException here is ignored so that the superclass call still runs.
                new AmbilWarnaDialog(getActivity(), this.selectedColor, new ColorSelectListener()).show();
            } catch (NullPointerException ignored) {
            }
        }
        super.setMenuVisibility(visible);
    }
}
