/*
 * Moves request callbacks from the dispatcher thread onto the thread behind a Handler. Both post
 * methods wrap the request in the same runnable. Which listener callback runs is decided later, on
 * the handler's thread, from the request's deliverable flag; postError forces that flag to true
 * before posting.
 */
package com.lorvelia.clickstream.storage;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements ResponseDelivery {
    /** Used for posting responses, typically to the main thread. */
    private final Executor mainExecutor;

    public ExecutorDelivery(final Handler handler) {
        // 所有callbacks要运行在main线程上
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }


    @Override
    public void postResponse(Request<?> request) {
        mainExecutor.execute(new ResponseDeliveryRunnable(request, null));
    }

    @Override
    public void postError(Request<?> request) {
        // This forces the error branch even when parseNetworkResponse had already cleared the flag
        // before a later step failed.
        request.setDeliverable(true);
        mainExecutor.execute(new ResponseDeliveryRunnable(request, null));
    }

    /**
     * A Runnable used for delivering network responses to a listener on the
     * main thread.
     */
    @SuppressWarnings("rawtypes")
    private static class ResponseDeliveryRunnable implements Runnable {
        final Request request;
        final Runnable followUp;

        private ResponseDeliveryRunnable(Request<?> request, Runnable followUp) {
            this.followUp = followUp;
            this.request = request;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // False means a parsed result was stored, so the listener gets onResponse with it;
            // true gets onError, which carries no details.
            if (!request.isDeliverable()) {
                request.deliverResponse(request.getResult());
            } else {
                // Deliver the error.
                request.deliverError();
            }

            // Run the follow-up, if any.
            if (followUp != null) {
                // Both post methods pass null, so in this class no follow-up ever runs.
                followUp.run();
            }
        }
    }

}
