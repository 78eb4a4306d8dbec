/*
 * Runs on PayPalPaymentProvider's executor: calls e.a with the provider's context and app id,
 * passes the default locale language (or "en_US" when that is empty), then hands off to
 * PayPalResumeTask.
 */
package com.scoreloop.client.android.core.paymentprovider.paypal;

import com.paypal.android.MEP.e;

import java.util.Locale;

final class PayPalInitTask implements Runnable {

    private PayPalPaymentProvider provider;

    PayPalInitTask(PayPalPaymentProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        final e paypal = e.a(provider.getRequestContext().getContext(), provider.getAppId(), 1);
        final String language = Locale.getDefault().getLanguage();
        paypal.a(language.length() > 0 ? language : "en_US");
        paypal.b(false);
        // Posting to the handler, rather than calling directly, runs PayPalResumeTask on the
        // handler's thread, where it clears the initializing flag.
        provider.getHandler().post(new PayPalResumeTask());
    }

}
