/*
 * Runs on the RequestThread looper and executes requests one at a time. For each request it builds
 * a RequestExecution and has the owner's publisher publish it. It expects that call to fill
 * owner.response through setResponse, then reports the outcome through owner.deliver with a code:
 * 1 for success, 2 for interrupted, 3 for any other failure, 4 for a request already finished.
 * Because deliver pauses this handler, the next request waits until resume is called.
 */
package com.scoreloop.client.android.core.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RequestHandler extends Handler {
    private RequestThread owner;
    /**
     * Volatile so a resume from another thread is seen by the polling loop in handleMessage.
     */
    private volatile boolean paused;

    public RequestHandler(RequestThread owner) {
        this.owner = owner;
    }

    public final void pause() {
        assert (!paused);
        paused = true;
    }

    public final void resume() {
        assert (paused);
        paused = false;
    }

    // what == 1 executes the request in obj, what == 0 stops the looper.
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1)
        {
            // Polls every 50 ms; an interrupt is ignored and the wait goes on.
            while (paused)
                try {
                    Thread.yield();

                    Thread.sleep(50L);
                }
                catch (InterruptedException e)
                {
                }
            Request r = (Request)msg.obj;

            // A request cancelled or otherwise finished before its turn is reported with code 4
            // and no response.
            if (r.isFinished()) {
                owner.deliver(r, null, 4, null);
            } else {
                // fails early when the request has no callback
                r.getCallback();
                r.start();
                try
                {
                    owner.publisher = new RequestExecution(owner.queue);
                    owner.publisher.setResult(r.getSerial(), r.getPath(), r.getContent(), r.getParameters());

                    // Cleared so that a response left from an earlier request cannot pass for this
                    // one's.
                    owner.response = null;
                    owner.queue.publish(owner.publisher);

                    // Caught by the generic Exception branch below and delivered as code 3.
                    if (owner.response == null) {
                        throw new IllegalStateException("callback not called");
                    }
                    owner.deliver(r, owner.response, 1, null);
                } catch (RequestInterruptedException e) {
                    new StringBuilder().append("run(): Request processing was interrupted\n").append(e);
                    owner.deliver(r, null, 2, e);
                } catch (PublishException e) {
                    new StringBuilder().append("run(): publish() failed\n").append(e);
                    owner.deliver(r, null, 3, e);
                } catch (Exception e) {
                    new StringBuilder().append("run(): publish() failed\n").append(e);
                    owner.deliver(r, null, 3, e);
                } finally {
                    // Cleared so that shutdown does not abort an execution that has already ended.
                    owner.publisher = null;
                }
            }
        }
        else if (msg.what == 0)
            Looper.myLooper().quit();
    }
}
