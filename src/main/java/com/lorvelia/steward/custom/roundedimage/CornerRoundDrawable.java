/*
 * Draws a bitmap through a shader, filling a path that is a rectangle with its two top corners
 * rounded. The bitmap is scaled to cover the bounds and centred. onBoundsChange rebuilds both the
 * path and the shader's matrix. setCornerRadius rebuilds only the path, from the current bounds.
 * With a null bitmap nothing is drawn and the intrinsic sizes are -1.
 */
package com.lorvelia.steward.custom.roundedimage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn to fill its bounds (centre-cropped) with the two top corners rounded by the
 * radius set with setCornerRadius(int); the bottom corners stay square, as on a card's picture.
 */
public class CornerRoundDrawable extends Drawable {

    /**
     * May be null; the paint then has no shader and draw paints nothing.
     */
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int radius;

    public CornerRoundDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // The shader's local matrix, set in onBoundsChange, places the bitmap; until then it
            // sits at its own size from the canvas origin.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /**
     * The corner radius in pixels.
     */
    public void setCornerRadius(int radius) {
        this.radius = radius;
        // Uses the current bounds, so before the first onBoundsChange the path is empty.
        updatePath(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Cover scaling: bounds 200x100 and bitmap 100x100 give max(2, 1) = 2, so a 200x200
            // image shifted up by (100 - 200) / 2 = -50 shows its middle band.
            float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2,
                    bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2);
            paint.getShader().setLocalMatrix(matrix);
        }
    }

    private void updatePath(Rect bounds) {
        path.reset();
        // Pairs of x,y radii for top-left, top-right, bottom-right and bottom-left, so only the
        // two top corners are rounded.
        float[] radii = {radius, radius, radius, radius, 0, 0, 0, 0};
        path.addRoundRect(new RectF(bounds), radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells callers there is no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The rounded corners leave transparent pixels, and setAlpha can lower the opacity.
        return PixelFormat.TRANSLUCENT;
    }
}
