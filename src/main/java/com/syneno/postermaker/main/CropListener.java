package com.syneno.postermaker.main;

/**
 * Told by CropActivityTwo when a sticker crop is done; the crop is CropActivityTwo.lastCroppedBitmap.
 */
public interface CropListener {
    void onCropDone();
}
