/*
 * A worker thread that takes requests one at a time from the shared blocking queue, performs each
 * one, parses the reply and hands the request to the delivery. Any exception along the way becomes
 * an error delivery for that request. The thread stops only after quit() has set the flag and the
 * interrupt has woken a blocked take.
 */
package com.lorvelia.clickstream.storage;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {
    private BlockingQueue<Request> queue;
    private ResponseDelivery delivery;
    private Network network;
    /**退出标志*/
    private boolean quit = false;

    public NetworkDispatcher(ResponseDelivery delivery,Network network,BlockingQueue<Request> queue){
        this.delivery=delivery;
        this.network=network;
        this.queue = queue;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while(true) {
            Request request=null;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is logged and ignored, so the loop keeps serving
                // requests.
                if (quit) {
                    return;
                }
                e.printStackTrace();

                continue;
            }
            NetworkResponse networkResponse = null;
            try {
                networkResponse = network.performRequest(request);
                // Parsing runs on this worker thread before posting, so the listener's thread only
                // ever receives a finished result.
                request.parseNetworkResponse(networkResponse);
                delivery.postResponse(request);
            }catch (Exception e){
                e.printStackTrace();
                 delivery.postError(request);
            }

        }
    }

    public void quit() {
        // The flag is set before interrupting, so the woken take already sees quit as true and the
        // loop returns.
        quit = true;
        interrupt();
    }
}
