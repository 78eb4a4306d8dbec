/*
 * Forwards WebView new-picture callbacks to the dialog's onPictureReady, but only the first ten.
 * pictureCount counts the forwarded ones and stops growing at 10, so it cannot overflow.
 */
package com.scoreloop.client.android.core.paymentprovider.web;

import android.graphics.Picture;
import android.webkit.WebView;

final class WebPictureListener implements WebView.PictureListener {

    private WebPaymentDialog dialog;

    private int              pictureCount;

    WebPictureListener(WebPaymentDialog dialog) {
        this.dialog = dialog;
        this.pictureCount = 0;
    }

    @Override
    public final void onNewPicture(WebView view, Picture picture) {
        if (pictureCount < 10) {
            dialog.onPictureReady();
            ++pictureCount;
        }
    }

}
