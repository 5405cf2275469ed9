/*
 * Holds two groups of helpers. Decoders read the file's dimensions first, decode at a reduced
 * sample size and then scale to a target. Shapers draw an existing bitmap through a rounded mask
 * or through a shrink-and-grow pass.
 */
package com.talnotix.mars.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Bitmap decoding and shaping. Decoders return null when the file can't be decoded.
 */
public class ImageUtils {

    public static Size readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; no pixels are decoded and no bitmap is returned, leaving the
        // size in outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the image at least
     * width x height, e.g. 4000x3000 asked for 1000x1000 decodes at 1/2 (2000x1500).
     */
    public static Bitmap decodeSampledFile(String path, float width, float height) {
        Size size = readImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // A width or height of 0 or less keeps the sample size at 1, a full decode. Division is on
        // integers: 3000 / 16 = 187, which fails a height of 200.
        while (width > 0 && height > 0 && size.width / (options.inSampleSize * 2) >= width && size.height / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scaled to fit within width x height, keeping the aspect ratio.
     */
    public static Bitmap decodeFileSized(String path, int width, int height) {
        return decodeFileToSize(path, width, height, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * CENTER_CROP fills width x height exactly, cutting the overflow on both sides; any other
     * scale type fits within it, keeping the aspect ratio.
     */
    public static Bitmap decodeFileToSize(String path, int width, int height, ImageView.ScaleType scaleType) {
        Bitmap bitmap = decodeSampledFile(path, width, height);
        // A null from decoding, such as for an unreadable file, ends here before any scaling.
        if (bitmap == null) {
            return null;
        }
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        boolean crop = scaleType == ImageView.ScaleType.CENTER_CROP;
        // Trace for 4000x3000 into 200x200 with CENTER_CROP: sampling stops at 8, giving 500x375;
        // scaleX is 0.4 and scaleY 0.533; crop takes 0.533, scaling to 267x200, then cuts from x
        // 33 a 200x200 square. Any other scale type takes 0.4, giving 200x150.
        float scale = crop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        // At least one pixel, since a scaled bitmap cannot have a zero side.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (crop) {
            // Math.min keeps the cut inside the scaled bitmap if rounding left it a pixel short of
            // the target.
            scaled = Bitmap.createBitmap(scaled, (w - Math.min(w, width)) / 2, (h - Math.min(h, height)) / 2,
                    Math.min(w, width), Math.min(h, height));
        }
        return scaled;
    }

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        return clip(bitmap, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius);
    }

    /**
     * The centered square cut to a circle.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets center the square: 300x200 gives a 200x200 cut starting at x 50.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // A corner radius of half the side turns the rounded square into a circle.
        return clip(square, new RectF(0, 0, side, side), side / 2f);
    }

    private static Bitmap clip(Bitmap bitmap, RectF rect, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shape is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the mask
        // was painted, and the ARGB_8888 output leaves the rest transparent.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect all = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, all, all, paint);
        return output;
    }

    /**
     * Blurs by shrinking to 1/8 and scaling back up with filtering.
     */
    public static Bitmap blur(Bitmap bitmap) {
        // Math.max keeps at least one pixel for sides under 8: 100x60 shrinks to 12x7 and is
        // stretched back to 100x60.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
