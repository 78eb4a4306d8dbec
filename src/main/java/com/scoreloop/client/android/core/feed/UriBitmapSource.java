/*
 * Turns an image behind a content URI into a square PNG of the requested size. The constructor
 * reads only the image bounds and rejects anything without positive dimensions. getImage then
 * decodes a power-of-two downsampled bitmap, crops its centered square, scales and rotates it by
 * the orientation found in the media store, and encodes the result. The stored bounds are the only
 * state shared between the two steps, and the URI is opened again on every getImage call.
 */
package com.scoreloop.client.android.core.feed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.config.ImageMode;
import com.scoreloop.client.android.core.config.ImageProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link com.scoreloop.client.android.core.config.ImageProvider ImageProvider} based on a URI. The stream provided by
 * the URI is decoded and transformed into a bitmap which is then transformed into a PNG data array.
 * <p>
 * This class is useful to readily translate references to bitmap stored in media collections such as the ones provided by
 * {@link android.provider.MediaStore MediaStore}.
 */
@Cacheable
public class UriBitmapSource implements ImageProvider {

    /**
     * Holds only the bounds found by the constructor; getImage reads outWidth and outHeight from
     * it and never decodes with it.
     */
    private final BitmapFactory.Options options;
    private final Uri        uri;
    private final ContentResolver resolver;

    /**
     * Constructs a new <code>UriBitmapSource</code> given a URI and a resolver.
     * <p>
     * The bounds of the image are decoded right away in order to be able to decode the corresponding image on
     * a later stage.
     * 
     * @throws FileNotFoundException
     *             if <code>uri</code> does not denote an image
     * @throws IllegalArgumentException
     *             if either argument is <code>null</code>
     */
    @Cacheable
    public UriBitmapSource(final Uri uri, final ContentResolver resolver) throws FileNotFoundException {
        if (uri == null || resolver == null) {
            throw new IllegalArgumentException("arguments must not be null");
        }

        this.uri = uri;
        this.resolver = resolver;
        this.options  = new BitmapFactory.Options();

        // Bounds-only decoding fills outWidth and outHeight without creating a bitmap.
        options.inJustDecodeBounds = true;
        final InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }

        // A stream that is not a decodable image leaves the bounds at zero or below, which is
        // reported as FileNotFoundException.
        if (!(options.outHeight > 0 && options.outWidth > 0)) {
            throw new FileNotFoundException("Not an image.");
        }
    }

    private static void closeQuietly(final InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * Returns the media store orientation in degrees, or 0 when the query fails, returns no cursor
     * or no row, or lacks the column, since every exception is caught.
     */
    private static float readOrientation(final Uri uri, final ContentResolver resolver) {
        Cursor cur = null;
        try {
            cur = resolver.query(uri, new String[] { MediaStore.Images.Media.ORIENTATION }, null, null, null);
            final int orientation = cur.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
            cur.moveToFirst();
            return cur.getInt(orientation);
        } catch (Exception e) {
            return 0;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Implements
     * {@link com.scoreloop.client.android.core.config.ImageProvider#getImage(int, int, com.scoreloop.client.android.core.config.ImageMode) ImageProvider.getImage(int, int, ImageMode)}
     * by the means provided by {@link UriBitmapSource} including its inherent limitations.
     * <p>
     * <b>Note:</b> This implementation only supports {@link ImageMode#CROP ImageMode.CROP}. It throws an {@link IllegalArgumentException} on
     * other modes.
     */
    @Override
    public byte[] getImage(final int width, final int height, final ImageMode mode) {
        if (mode != ImageMode.CROP) {
            throw new IllegalArgumentException();
        }

        final int ratio;
        // An image no larger than the target in either dimension is decoded at full size.
        if ((!(options.outHeight > height)) && (!(options.outWidth > width))) {
            ratio = 1;
        } else {
            // The sample size is 2 to the power of log base 2 of (largest source side / smallest
            // target side), rounded. For a 2000x1500 source and a 200x200 target, 200/2000 = 0.1
            // gives log(0.1)/log(0.5) ≈ 3.32, so the exponent is 3 and the ratio is 8. Rounding
            // can pick a decoded size smaller than the target, and the matrix below then scales it
            // up.
            ratio = (int) Math
                    .pow(2, (int) Math.round(Math.log((double) Math.min(height, width) / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
        }

        // A new Options object shadows the field here, so the stored bounds are left unchanged.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ratio;

        final byte[] png;
        try {
            final InputStream in = resolver.openInputStream(uri);
            final Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                closeQuietly(in);
            }
            if (bitmap == null) {
                // A stream that fails to decode returns null instead of throwing.
                return null;
            }

            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            // The crop is a centered square whose side is the shorter side. A 250x187 decode gives
            // size 187, x = 31 and y = 0.
            final int size = Math.min(bitmapWidth, bitmapHeight);

            final int x = (bitmapWidth - size) / 2;
            final int y = (bitmapHeight - size) / 2;

            // The square is scaled so its side becomes the larger requested dimension. With a
            // 200x100 target and size 187, the ratio is 200/187 ≈ 1.07, so a non-square request
            // still gets a square result.
            final float matrixRatio = (float) Math.max(width, height) / size;
            final Matrix matrix = new Matrix();
            matrix.postScale(matrixRatio, matrixRatio);
            // Rotation is applied after scaling and comes from the media store column, not from
            // data inside the image file.
            matrix.postRotate(readOrientation(uri, resolver));

            final Bitmap dst = Bitmap.createBitmap(bitmap, x, y, size, size, matrix, true);

            final ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the encoded bytes.
            dst.compress(Bitmap.CompressFormat.PNG, 100, tmp);
            png = tmp.toByteArray();
        } catch (FileNotFoundException fnfe) {
            // An image that can no longer be opened after construction returns null instead of
            // throwing.
            return null;
        }

        return png;
    }
}
