/*
 * Sends click reports asynchronously. send wraps the key and two callbacks in a SendTask, and the
 * executor posts that task to the Handler given at construction. The task calls
 * ClickReporter.reportClick, and its listener then runs the success or failure callback, skipping
 * either one if it is null. All this work runs on that Handler's thread, in post order.
 */
package com.lorvelia.clickstream.core;

import android.os.Handler;
import android.util.Log;

import com.lorvelia.clickstream.api.ClickReporter;
import com.lorvelia.clickstream.entity.Data;
import com.lorvelia.clickstream.storage.Listener;

import java.util.concurrent.Executor;

public class RequestDispatcher implements RequestSender {

    private Executor executor;

    public RequestDispatcher(final Handler handler) {
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Because the task is posted rather than run inline, send returns at once and
                // reportClick starts later on the Handler's looper thread.
                handler.post(command);
            }
        };
    }

    @Override
    public void send(final String requestKey, final Runnable onErrorTask, final Runnable onSuccess) {
        // The SendTask constructor takes the failure callback first, which matches send's
        // parameter order.
        executor.execute(new SendTask(onErrorTask, onSuccess, requestKey));
    }

    private static class SendTask implements Runnable {

        final Runnable onFailure;
        final Runnable onSuccess;
        final String requestKey;

        private SendTask(Runnable onFailure, Runnable onSuccess, String requestKey) {
            this.onFailure = onFailure;
            this.onSuccess = onSuccess;
            this.requestKey = requestKey;
        }

        @Override
        public void run() {
            ClickReporter.reportClick(requestKey, new Listener<Data<String>>() {
                @Override
                public void onResponse(Data rspData) {
                    Log.v("zgy", "======onResponse============" + rspData.getData());
                    if (null != onSuccess) {
                        onSuccess.run();
                    }
                }

                @Override
                public void onError() {
                    if (null != onFailure) {
                        onFailure.run();
                    }
                }

            });
        }
    }
}
