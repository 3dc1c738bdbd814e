package com.syneno.postermaker.main;

/**
 * The Background page over the texture drawables: it reports its choices as profile "Texture".
 */
public class TextureFragment extends BackgroundFragment {
    public TextureFragment() {
        profile = "Texture";
    }
}
