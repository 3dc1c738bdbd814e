package com.syneno.postermaker.main;

/**
 * Told by the picker pages which background was chosen: its position in the Background or
 * Texture list, the profile ("Background", "Texture" or "Color") and, for a colour, its hex value.
 */
public interface ImageSelectionListener {
    void onImageSelected(int position, String profile, String color);
}
