/*
 * Draws a bitmap cropped to a circle. The bitmap is held in a clamped BitmapShader, and
 * onBoundsChange scales it into the bounds and sets the radius. draw then fills one circle at the
 * centre of the bounds with that shader.
 */
package com.lorvelia.steward.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable for drawing bitmap in circle shape.
 *
 */
public class CircleDrawable extends Drawable {
    private final BitmapShader shader;
    private final Paint paint;
    private final RectF bitmapRect;
    private int bitmapWidth;
    private int bitmapHeight;
    private RectF drawRect;

    private int radius;

    public CircleDrawable(Bitmap bitmap) {
        // CLAMP repeats edge pixels, so any part of the circle outside the scaled bitmap shows the
        // edge colour rather than a tiled copy.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        drawRect = new RectF();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        Matrix matrix = new Matrix();
        // CENTER keeps the bitmap's aspect ratio and centres it in the bounds, so the whole image
        // fits inside them.
        matrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.CENTER);
        shader.setLocalMatrix(matrix);

        // The radius is half the shorter side, so the circle fits the bounds: 100x60 bounds give
        // 60 >> 1 = 30.
        radius = ((int)Math.min(drawRect.height(), drawRect.width()))>>1;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle are left undrawn, so the result is never fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
