/*
 * Background looper thread that executes requests and reports their results to the main thread.
 * submit queues a request to its RequestHandler, which drives the publisher. The publisher writes
 * the reply back through setResponse, and deliver posts a RequestResult to the MainThreadHandler.
 * The thread also serves as the publisher's Responder, merging extra parameters into outgoing
 * JSON. handler is assigned only inside run, so submit, post, shutdown and getHandler need the
 * thread to have started first.
 */
package com.scoreloop.client.android.core.network;

import android.os.Looper;

import com.scoreloop.client.android.core.util.MainThreadHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestThread extends Thread implements Responder {
    /**
     * Shared across instances to number thread names, such as RequestThread0 and then
     * RequestThread1 for this class.
     */
    private static int threadCount = 0;
    private final MainThreadHandler client;
    final RequestPublisher queue;
    private JSONObject extraParams = null;
    private RequestHandler handler;
    /**
     * The execution in progress, or null; volatile so that shutdown on another thread sees it and
     * can abort it.
     */
    volatile RequestExecution publisher;
    /**
     * Filled by setResponse while publish runs; RequestHandler resets it before each publish and
     * checks it afterwards.
     */
    protected Response response;

    RequestThread(MainThreadHandler client, RequestPublisher poster) {
        this.client = client;
        queue = poster;
        queue.setResponder(this);

        setName(getClass().getSimpleName() + threadCount++);
        // Daemon, so this thread does not keep the process from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created here so that the handler binds to the looper prepared on this thread.
        handler = new RequestHandler(RequestThread.this);
        Looper.loop();
    }

    final void deliver(Request request, Response response, int what, Exception exception) {
        if ((publisher != null) && (response != null)) {
            request.getPath();
            request.getMethod();
        }

        RequestResult result = new RequestResult(request, response, exception);
        handler.pause();
        // Pausing first holds back the next request until the handler is resumed; the what code
        // becomes the message's what for the main thread.
        client.obtainMessage(what, result).sendToTarget();
    }

    final RequestHandler getHandler() {
        return handler;
    }

    @Override
    public final JSONObject addExtras(JSONObject parameters) {
        try {
            if (extraParams != null) {
                // Throws JSONException if parameters has no "ext" object; the catch below turns it
                // into IllegalStateException.
                JSONObject extParams = parameters.getJSONObject("ext");
                JSONArray names = extraParams.names();
                // names() is null for an empty object, hence the size of zero.
                int size = (names == null) ? 0 : names.length();
                for (int i = 0; i < size; i++) {
                    String key = names.getString(i);
                    // Overwrites keys of the same name: extras {"a":1} merged into ext
                    // {"a":0,"b":2} give {"a":1,"b":2}. parameters is changed in place and
                    // returned.
                    extParams.put(key, extraParams.get(key));
                }
            }
            return parameters;
        } catch (JSONException e) {
            throw new IllegalStateException("Should never happen", e);
        }
    }

    final void submit(Request r) {
        // A finished request is reported at once with code 4 on the calling thread, without going
        // through the request thread.
        if (!r.isFinished())
            handler.obtainMessage(1, r).sendToTarget();
        else
            deliver(r, null, 4, null);
    }

    @Override
    public final void setResponse(Integer requestId, Object json, int statusCode) {
        response = new Response(json, statusCode, requestId);
    }

    final void post(Runnable r) {
        handler.post(r);
    }

    final void shutdown() {
        // The quit message is handled after any requests already queued ahead of it; aborting the
        // current post cuts short the one that is running.
        handler.sendEmptyMessage(0);

        if (publisher != null) {
            publisher.abort();
        }
        try {
            // Waits for run to end; an interrupt stops the wait early and is ignored.
            join();
        }
        catch (InterruptedException e)
        {
        }
    }

    public final void setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
    }
}
