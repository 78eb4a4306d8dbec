/*
 * ImageLoadTask loads a square cropped image from an ImageProvider on a background thread. Back on
 * the thread that runs onPostExecute, it stores the bytes as encoded text on the target User and
 * notifies the ErrorListener either way.
 */
package com.scoreloop.client.android.core.config;

import android.os.AsyncTask;

import com.scoreloop.client.android.core.util.TextCodec;

@SuppressWarnings("rawtypes")
final class ImageLoadTask extends AsyncTask {
    private ErrorListener callback;
    private User          target;
    private ImageProvider imageSource;

    ImageLoadTask(User target, ImageProvider imageSource, ErrorListener callback) {
        this.target = target;
        this.imageSource = imageSource;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Width and height are both 144, so the provider is asked for a 144 by 144 image in CROP
        // mode.
        final int targetSize = 144;
        return imageSource.getImage(targetSize, targetSize, ImageMode.CROP);
    }

    @Override
    protected final void onPostExecute(Object result) {
        final byte[] imageData = (byte[])result;
        if (imageData != null) {
            target.encodedImage = TextCodec.encode(imageData);
            // The image source is recorded as the default label, and the MIME type is fixed to
            // PNG.
            target.imageSource = Labeled.DEFAULT_LABEL.getLabel();
            target.imageMimeType = "image/png";
        }

        // Called whether or not loading worked. The first argument is true only when image data
        // arrived, and the second is always null.
        callback.onError(imageData != null, null);
    }

}
