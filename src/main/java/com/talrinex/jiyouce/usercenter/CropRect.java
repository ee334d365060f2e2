/*
 * Keeps one crop rectangle in image coordinates and draws its projection over an owner view,
 * letting touches move or resize it. setup must run first, because it supplies the matrix, the
 * crop and image bounds, and the handle drawables that draw, getHit and handleMotion use. A touch
 * is classified by getHit into flags. handleMotion then turns screen drag deltas into image-space
 * deltas and calls moveBy or growBy, which keep the crop inside imageRect, recompute drawRect and
 * invalidate the view.
 */
package com.talrinex.jiyouce.usercenter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.talrinex.jiyouce.R;

public class CropRect {

    View view;

    public static enum CropMode {
        None, Move, Grow
    }

    /**
     * Hit-test flags. getHit returns 1 when a touch hits nothing and 32 (CENTER) inside the
     * crop. Edge bits are OR'd, so LEFT|TOP = 10 marks a corner.
     */
    public static final int MOVE = 1;
    public static final int LEFT = 1 << 1;
    public static final int RIGHT = 1 << 2;
    public static final int TOP = 1 << 3;
    public static final int BOTTOM = 1 << 4;
    public static final int CENTER = 32;
    private static final String TAG = "CropRect";
    /**
     * The crop in image coordinates. setup stores the caller's RectF itself, so moveBy and growBy
     * change that same object.
     */
    public RectF cropRect;
    /**
     * cropRect mapped through matrix and rounded to whole view pixels, refreshed after every
     * change.
     */
    public Rect drawRect;
    public RectF imageRect;
    public Matrix matrix;
    public boolean focused;
    boolean hidden;
    private CropMode mode = CropMode.None;
    private Drawable indicator;
    private Drawable indicator2;
    /**
     * Set in setup for circle crops or when keepAspect is requested; growBy then ties the two
     * deltas together through aspectRatio.
     */
    private boolean fixAspect = false;
    private boolean circle = false;
    private final Paint focusedPaint = new Paint();
    private final Paint unfocusedPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Width over height of the crop as passed to setup; it is not recomputed afterwards.
     */
    private float aspectRatio;

    public CropRect(View ownerView) {
        this.view = ownerView;
    }

    private void loadIndicators() {
        Resources resources = this.view.getResources();
        this.indicator = resources.getDrawable(R.drawable.cc_gl_indicator_autocrop);
        this.indicator2 = resources.getDrawable(R.drawable.cc_gl_indicator_autocrop2);
    }

    public boolean hasFocus() {
        return this.focused;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Unfocused crops get only a plain border. Focused ones get the dimmed surround, the rectangle
     * or circle border and the handles.
     */
    public void draw(Canvas canvas) {
        if (this.hidden)
            return;
        canvas.save();
        Path path = new Path();
        Rect partRect;
        Region outsideRegion;
        RegionIterator regionIterator;
        if (hasFocus()) {
             Rect viewRect = new Rect();
             this.view.getDrawingRect(viewRect);
             if (this.circle) {
                 float width = this.drawRect.width();
                 float height = this.drawRect.height();
                 path.addCircle(this.drawRect.left + width / 2.0F, height / 2.0F + this.drawRect.top, width / 2.0F, Path.Direction.CW);
                 this.borderPaint.setColor(-1112874);
             } else {
                 path.addRect(new RectF(this.drawRect), Path.Direction.CW);
                 this.borderPaint.setColor(-30208);
             }
             // Dim everything outside the crop rectangle.
             outsideRegion = new Region();
             // The view rect minus drawRect splits into at most four rectangles. For a 100x100
             // view and drawRect (20,20,80,80) these are a top band, left and right strips and a
             // bottom band. In circle mode the dimming still follows the square drawRect.
             outsideRegion.set(viewRect);
             outsideRegion.op(this.drawRect, Region.Op.DIFFERENCE);
             regionIterator = new RegionIterator(outsideRegion);
             partRect = new Rect();
             while (regionIterator.next(partRect)){
                 canvas.drawRect(partRect, hasFocus() ? this.focusedPaint : this.unfocusedPaint);
             }
             canvas.restore();
             canvas.drawPath(path, this.borderPaint);
             if ((this.mode == CropMode.Grow) && (this.circle)) {
                 int indicatorWidth = this.indicator.getIntrinsicWidth();
                 int indicatorHeight = this.indicator.getIntrinsicHeight();
                 // In circle grow mode one handle sits on the ring, up and to the right, with the
                 // same offset on both axes. For width 200, offset = round(100 × 0.707) = 71, so
                 // the handle is centered 71 px right of and 71 px above the circle center.
                 int offset = (int) Math.round((this.drawRect.width() / 2.0D)
                         * Math.cos(0.7853981633974483D));
                 int left = this.drawRect.left + this.drawRect.width() / 2 + offset - indicatorWidth
                         / 2;
                 int top = this.drawRect.top + this.drawRect.height() / 2 - offset - indicatorHeight
                         / 2;
                 this.indicator.setBounds(left, top, left
                         + this.indicator.getIntrinsicWidth(), top
                         + this.indicator.getIntrinsicHeight());
                 this.indicator.draw(canvas);
             }
             if (!this.circle) {
                 // Rectangle mode centers a handle on each corner: indicator2 at top-left and
                 // bottom-right, indicator at the other two. Both are sized from indicator's half
                 // width and height.
                 int left = this.drawRect.left + 1;
                 int right = this.drawRect.right + 1;
                 int top = this.drawRect.top + 4;
                 int bottom = this.drawRect.bottom + 3;
                 int halfWidth = this.indicator.getIntrinsicWidth() / 2;
                 int halfHeight = this.indicator.getIntrinsicHeight() / 2;
                 this.indicator2.setBounds(left - halfWidth, top - halfHeight, left + halfWidth, top + halfHeight);
                 this.indicator2.draw(canvas);
                 this.indicator.setBounds(right - halfWidth, top - halfHeight, right + halfWidth, top + halfHeight);
                 this.indicator.draw(canvas);
                 this.indicator.setBounds(left - halfWidth, bottom - halfHeight, left + halfWidth, bottom + halfHeight);
                 this.indicator.draw(canvas);
                 this.indicator2.setBounds(right - halfWidth, bottom - halfHeight, right + halfWidth, bottom + halfHeight);
                 this.indicator2.draw(canvas);
             }
             return;
        }
        this.borderPaint.setColor(-16777216);
        canvas.drawRect(this.drawRect, this.borderPaint);
    }

    public void setMode(CropMode newMode) {
        if (newMode != this.mode) {
            this.mode = newMode;
            this.view.invalidate();
        }
    }

    /**
     * Tests a view-space point with a 20 px tolerance. In circle mode, radius 100 with dx 5 and dy
     * -95 gives distance 95; that is within tolerance, and dy dominates and is negative, so the
     * result is TOP (8). Inside the ring gives CENTER and outside gives 1.
     */
    public int getHit(float x, float y) {
        int handle = 1;
        Rect displayRect = computeDisplayRect();
        if (this.circle) {
            float dx = x - displayRect.centerX();
            float dy = y - displayRect.centerY();
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            int radius = this.drawRect.width() / 2;
            if (Math.abs(distance - radius) <= 20.0F)
                if (Math.abs(dy) > Math.abs(dx))
                    if (dy < 0.0F)
                        handle = 8;
                    else
                        handle = 16;
                else if (dx < 0.0F)
                    handle = 2;
                else
                    handle = 4;
            else if (distance < radius)
                handle = 32;
        } else {
            // An edge counts only if the point also lies within that edge's span plus 20 px. Bits
            // are OR'd onto the starting 1, so for (100,100,300,300) a touch at (105,200) gives 3,
            // (105,105) gives 11 and (200,200) gives CENTER.
            int nearVertical = 0;
            if ((y >= displayRect.top - 20.0F)
                    && (y < displayRect.bottom + 20.0F))
                nearVertical = 1;
            int nearHorizontal = 0;
            if ((x >= displayRect.left - 20.0F)
                    && (x < 20.0F + displayRect.right))
                nearHorizontal = 1;
            if ((Math.abs(displayRect.left - x) < 20.0F) && (nearVertical != 0))
                handle |= 2;
            if ((Math.abs(y - displayRect.top) < 20.0F) && (nearHorizontal != 0))
                handle |= 8;
            if ((Math.abs(x - displayRect.right) < 20.0F) && (nearVertical != 0))
                handle |= 4;
            if ((Math.abs(y - displayRect.bottom) < 20.0F) && (nearHorizontal != 0))
                handle |= 16;
            if ((handle == 1) && (displayRect.contains((int) x, (int) y)))
                handle = 32;
        }
        return handle;
    }

    /**
     * Scales view-pixel drags into image units by crop size over display size. A 400-wide crop
     * shown 200 wide gives xScale 2, so a 10 px drag becomes 20.
     */
    public void handleMotion(int handle, float dx, float dy) {
        Rect displayRect = computeDisplayRect();
        if (handle == 1)
            return;
        if (handle == 32) {
            float xScale = this.cropRect.width() / displayRect.width();
            float yScale = this.cropRect.height() / displayRect.height();
            moveBy(dx * xScale, dy * yScale);
            return;
        }
        // Vertical motion is kept only for TOP or BOTTOM bits (0x18) and horizontal motion only
        // for LEFT or RIGHT (0x6), so a side handle resizes along one axis.
        if ((handle & 0x18) == 0)
            dy = 0.0F;
        if ((handle & 0x6) == 0)
            dx = 0.0F;
        float xScale = this.cropRect.width() / displayRect.width();
        float yScale = this.cropRect.height() / displayRect.height();
        // Left and top handles flip sign, so dragging outward grows the crop; growBy applies the
        // change to both opposite sides.
        int xSign = 1;
        if ((handle & 0x2) != 0)
            xSign = -1;
        int ySign = 1;
        if ((handle & 0x8) != 0)
            ySign = -1;
        growBy(xSign * (xScale * dx), ySign * (yScale * dy));
    }

    /**
     * Shifts the crop, then pushes it back inside imageRect: first by any overshoot past left or
     * top, then by any overshoot past right or bottom.
     */
    void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(this.drawRect);
        this.cropRect.offset(dx, dy);
        RectF crop = this.cropRect;
        float offsetLeft = Math.max(0.0F, this.imageRect.left - this.cropRect.left);
        float offsetTop = Math.max(0.0F, this.imageRect.top - this.cropRect.top);
        crop.offset(offsetLeft, offsetTop);
        RectF cropAgain = this.cropRect;
        float offsetRight = Math.min(0.0F, this.imageRect.right - this.cropRect.right);
        float offsetBottom = Math.min(0.0F, this.imageRect.bottom - this.cropRect.bottom);
        cropAgain.offset(offsetRight, offsetBottom);
        this.drawRect = computeDisplayRect();
        Rect newRect = this.drawRect;
        invalRect.union(newRect);
        invalRect.inset(-10, -10);
        this.view.invalidate();
    }

    /**
     * Grows the crop by dx on each horizontal side and dy on each vertical side, or shrinks it
     * when these are negative. A result narrower than 25, or shorter than the height minimum, is
     * rejected and leaves the crop unchanged.
     */
    void growBy(float dx, float dy) {
        if (fixAspect == true) {
            // With a locked aspect the nonzero delta wins, dx first: aspectRatio 2 and dx 10 give
            // dy 5.
            if (dx != 0.0F) {
                dy = dx / this.aspectRatio;
            } else if (dy != 0.0F) {
                dx = dy * this.aspectRatio;
            }
        }

        RectF r = new RectF(cropRect);
        // Growth is capped at the image size. Width 380 in a 400-wide image with dx 20 would reach
        // 420, so dx becomes 10.
        if ((dx > 0F) && (r.width() + 2 * dx > imageRect.width())) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (fixAspect) {
                dy = dx / aspectRatio;
            }
        }
        if ((dy > 0F) && (r.height() + 2 * dy > imageRect.height())) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (fixAspect) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);
        float widthCap = 25F;
        if (r.width() < widthCap) {
            return;
        }
        // With a locked aspect the minimum height is 25 / aspectRatio, for example 12.5 at ratio
        // 2.
        float heightCap = fixAspect ? (widthCap / aspectRatio) : widthCap;
        if (r.height() < heightCap) {
            return;
        }
        // Growing around the center can cross an image edge; shift back in on each axis without
        // changing size.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeDisplayRect();
        view.invalidate();
    }

    /**
     * Each float edge is truncated toward zero, so 10.9 becomes 10.
     */
    public Rect getCropRect() {
        return new Rect((int) this.cropRect.left, (int) this.cropRect.top,
                (int) this.cropRect.right, (int) this.cropRect.bottom);
    }

    private Rect computeDisplayRect() {
        RectF mapped = new RectF(this.cropRect.left, this.cropRect.top,
                this.cropRect.right, this.cropRect.bottom);
        this.matrix.mapRect(mapped);
        return new Rect(Math.round(mapped.left), Math.round(mapped.top),
                Math.round(mapped.right), Math.round(mapped.bottom));
    }

    /**
     * Only recomputes drawRect from cropRect and matrix; unlike moveBy and growBy, it does not
     * invalidate the owner view.
     */
    public void invalidate() {
        this.drawRect = computeDisplayRect();
    }

    /**
     * Circle crops always lock the aspect. The matrix and image bounds are copied but the crop is
     * not, aspectRatio is fixed from the crop here, and mode resets to None.
     */
    public void setup(Matrix imageMatrix, Rect imageBounds,
            RectF crop, boolean circleCrop, boolean keepAspect) {
        boolean lockAspect;
        if ((circleCrop) || (keepAspect))
            lockAspect = true;
        else
            lockAspect = false;
        this.matrix = new Matrix(imageMatrix);
        this.cropRect = crop;
        this.imageRect = new RectF(imageBounds);
        this.fixAspect = lockAspect;
        this.circle = circleCrop;
        this.aspectRatio = (this.cropRect.width() / this.cropRect.height());
        this.drawRect = computeDisplayRect();
        this.focusedPaint.setARGB(125, 50, 50, 50);
        this.unfocusedPaint.setARGB(125, 50, 50, 50);
        this.borderPaint.setStrokeWidth(3.0F);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.mode = CropMode.None;
        loadIndicators();
    }

}
