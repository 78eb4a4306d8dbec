/*
 * Handles No on the leave-payment prompt by closing only the prompt, so the payment page stays
 * open.
 */
package com.scoreloop.client.android.core.paymentprovider.web;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
