/*
 * Keeps two rectangles in view coordinates: imageRect, where the fitted bitmap is drawn, and
 * window, the crop area. layoutImage recomputes imageRect whenever the bitmap or view size changes
 * and resets window to it, or to the centred ratio box. ACTION_DOWN chooses a drag mode, and each
 * ACTION_MOVE then offsets window or reshapes it through dragCorner. getCroppedImage maps window
 * back into bitmap pixels with the inverse of the fit scale.
 */
package com.syneno.postermaker.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted inside the view with a crop window over it. Dragging inside the window
 * moves it, dragging one of its corners resizes it, keeping the aspect ratio while it is fixed.
 * getCroppedImage() returns the part of the bitmap under the window, in bitmap pixels.
 */
public class CropImageView extends View {
    /**
     * Drag modes: 0 to 3 are corner indices as numbered for cornerX, MOVE drags the whole window
     * and NONE ignores moves.
     */
    private static final int NONE = -1, MOVE = 4;

    private Bitmap bitmap;
    /**
     * Empty until both a bitmap and a non-zero view size are known; every other method treats an
     * empty imageRect as nothing to draw, touch or map.
     */
    private final RectF imageRect = new RectF();
    /**
     * Kept inside imageRect by the move clamps and by the size limits in dragCorner.
     */
    private final RectF window = new RectF();
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private int dragMode = NONE;
    private float lastX, lastY;
    /**
     * Touch radius around each corner, 24 dp, and the smallest side a corner drag normally leaves,
     * 32 dp.
     */
    private final float handleRadius, minSize;
    private final Paint dimPaint = new Paint(), borderPaint = new Paint(), handlePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        minSize = 32 * density;
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (fixedAspectRatio) {
            centreWindow();
        }
    }

    /** Sets the ratio width:height; while it is fixed the window becomes the largest centred one. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (fixedAspectRatio) {
            centreWindow();
        }
    }

    public Bitmap getCroppedImage() {
        // Before the first layout there is no mapping from view to bitmap pixels, so the whole
        // bitmap is returned.
        if (imageRect.isEmpty()) {
            return bitmap;
        }
        // One factor serves both axes because layoutImage scales the bitmap uniformly; a 2000 px
        // wide bitmap shown 500 px wide gives scale 4, so a window edge 100 px right of
        // imageRect.left maps to bitmap column 400.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp(Math.round((window.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round((window.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        // Right and bottom are clamped to at least one past left and top, so the cut is never
        // narrower or shorter than one pixel even when rounding collapses the window.
        int right = clamp(Math.round((window.right - imageRect.left) * scale), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round((window.bottom - imageRect.top) * scale), top + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-inside scale: a 1000x500 bitmap in a 400x400 view gives min(0.4, 0.8) = 0.4, so it
        // is shown at 400x200 and centred with 100 px above and below.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);
        // Any earlier window is dropped, because its coordinates belonged to the old imageRect.
        window.set(imageRect);
        if (fixedAspectRatio) {
            centreWindow();
        }
        invalidate();
    }

    private void centreWindow() {
        if (imageRect.isEmpty()) {
            return;
        }
        float width = imageRect.width();
        // Starts from the full image width and falls back to the full height when that is too
        // tall: ratio 1:2 in a 400x200 image gives height 800 > 200, so height becomes 200 and
        // width 100.
        float height = width * aspectRatioY / aspectRatioX;
        if (height > imageRect.height()) {
            height = imageRect.height();
            width = height * aspectRatioX / aspectRatioY;
        }
        window.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four dim strips cover imageRect minus the window: full-width bands above and below it,
        // then side pieces only between window.top and window.bottom, so no area is darkened
        // twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dimPaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), handleRadius / 3, handlePaint);
        }
    }

    /** Corners are numbered 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? window.left : window.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? window.top : window.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The corner test runs after the inside test and overrides it, and a later corner
                // wins over an earlier one. A touch near a corner therefore resizes even when it
                // is also inside the window.
                dragMode = window.contains(x, y) ? MOVE : NONE;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.hypot(x - cornerX(corner), y - cornerY(corner)) <= handleRadius) {
                        dragMode = corner;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    // Limits the step so the window stops at the image edge: with window.left 10
                    // px right of imageRect.left, a 30 px drag to the left moves it only 10 px.
                    float dx = clamp(x - lastX, imageRect.left - window.left, imageRect.right - window.right);
                    float dy = clamp(y - lastY, imageRect.top - window.top, imageRect.bottom - window.bottom);
                    window.offset(dx, dy);
                } else if (dragMode != NONE) {
                    dragCorner(dragMode, x, y);
                }
                invalidate();
                break;
            // Up, cancel and any other action end the drag.
            default:
                dragMode = NONE;
        }
        // Stored for every action, so the first move after a down measures from the down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the corner toward (x, y) while the opposite corner stays put. */
    private void dragCorner(int corner, float x, float y) {
        // The opposite corner is two steps around the numbering: 0 pairs with 2, and 1 with 3.
        int opposite = (corner + 2) % 4;
        float anchorX = cornerX(opposite), anchorY = cornerY(opposite);
        boolean right = corner == 1 || corner == 2, down = corner >= 2;
        float maxWidth = right ? imageRect.right - anchorX : anchorX - imageRect.left;
        float maxHeight = down ? imageRect.bottom - anchorY : anchorY - imageRect.top;
        // Each side is measured from the anchor in the drag direction and clamped between minSize
        // and the room left before the image edge; dragging back past the anchor gives a negative
        // size, which clamps up to minSize.
        float width = clamp(right ? x - anchorX : anchorX - x, minSize, maxWidth);
        float height = clamp(down ? y - anchorY : anchorY - y, minSize, maxHeight);
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            // The width grows to match whichever side was dragged further, then is capped so
            // neither side leaves the image. For ratio 2, width 100 and height 80, it becomes
            // max(100, 160) = 160 and height 80, unless maxWidth or twice maxHeight is smaller.
            width = Math.min(Math.max(width, height * ratio), Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        window.set(right ? anchorX : anchorX - width, down ? anchorY : anchorY - height,
                right ? anchorX + width : anchorX, down ? anchorY + height : anchorY);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
