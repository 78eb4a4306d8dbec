/*
 * Hands listeners and intents to a new proxy activity through a static table keyed by an id in the
 * launching intent; the objects themselves are not put in the intent. open registers the entry and
 * starts the proxy. onCreate looks the entry up, starts the target for a result and calls
 * onCreated with the proxy. onActivityResult forwards the result and finishes. onDestroy drops the
 * entry and calls onFinished only when the proxy is really finishing.
 */
package com.scoreloop.client.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.scoreloop.client.android.core.config.ErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * An invisible activity that hosts another activity or a dialog for code that has no activity of
 * its own: it passes the other activity's result on and tells when it has finished.
 */
public class ProxyActivity extends Activity {

    private static final String EXTRA_ID = "com.scoreloop.client.android.core.ui.PROXY_ID";
    /**
     * Every read and write of this map, and of nextId, goes through the map's own lock.
     */
    private static final Map<Integer, Object[]> pending = new HashMap<Integer, Object[]>();
    private static int nextId;

    private ActivityResultListener listener;

    /**
     * Starts the intent's activity; its result goes to the listener.
     */
    public static void startForResult(final Intent intent, final Activity activity, final ActivityResultListener listener) {
        open(activity, listener, null, intent);
    }

    /**
     * Starts a proxy activity and hands it to onCreated as the result, e.g. to show a dialog on it.
     */
    public static void launch(final ErrorListener onCreated, final Context context, final ActivityResultListener listener) {
        open(context, listener, onCreated, null);
    }

    private static void open(final Context context, final ActivityResultListener listener, final ErrorListener onCreated, final Intent target) {
        final int id;
        synchronized (pending) {
            id = nextId++;
            pending.put(id, new Object[] { listener, onCreated, target });
        }
        final Intent intent = new Intent(context, ProxyActivity.class).putExtra(EXTRA_ID, id);
        // A context that is not an activity has no task to start into, so the proxy gets a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Object[] entry;
        synchronized (pending) {
            entry = pending.get(getIntent().getIntExtra(EXTRA_ID, -1));
        }
        // Without an entry there is nothing to host, so the proxy finishes at once; this happens,
        // for example, when the static table was emptied because the process restarted.
        if (entry == null) {
            finish();
            return;
        }
        listener = (ActivityResultListener) entry[0];
        // When the activity is re-created after a configuration change, saved state is non-null
        // and the target already runs, so it is not started a second time.
        if (entry[2] != null && savedInstanceState == null) {
            startActivityForResult((Intent) entry[2], 1);
        }
        if (entry[1] != null) {
            ((ErrorListener) entry[1]).onError(this, null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        listener.onActivityResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish removes the entry; a destroy for re-creation keeps it for the next
        // instance.
        if (isFinishing()) {
            synchronized (pending) {
                pending.remove(getIntent().getIntExtra(EXTRA_ID, -1));
            }
        }
        if (listener != null && isFinishing()) {
            listener.onFinished();
        }
    }
}
