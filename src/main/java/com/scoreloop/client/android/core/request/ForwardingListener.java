/*
 * Relays a submitter's success or failure to the score controller's observer, naming the score
 * controller as the source instead of the controller that finished.
 */
package com.scoreloop.client.android.core.request;

final class ForwardingListener implements CompletionListener {
    private ScoreController controller;
    
    ForwardingListener(ScoreController controller) {
        super();
        this.controller = controller;
    }
    
    @Override
    public final void onSuccess(RequestController payable) {
        controller.getObserver().onSuccess(controller);
    }
    @Override
    public final void onFailure(RequestController payable, Exception error) {
        controller.getObserver().onFailure(controller, error);
    }
}
