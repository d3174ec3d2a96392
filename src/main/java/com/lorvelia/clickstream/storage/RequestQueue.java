/*
 * Holds requests in a priority queue shared by a fixed number of NetworkDispatcher threads, with
 * callbacks delivered on the main thread through ExecutorDelivery. add stamps each request with an
 * increasing sequence number, which Request uses to keep first-in-first-out order among requests
 * of equal priority. Requests added before start simply wait in the queue.
 */
package com.lorvelia.clickstream.storage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    /**
     * PriorityBlockingQueue orders by Request.compareTo, so higher priorities come out first.
     */
    private PriorityBlockingQueue<Request> queue = new PriorityBlockingQueue<Request>();
    private Network network;
    private ResponseDelivery delivery;
    private NetworkDispatcher[]  dispatchers;
    private AtomicInteger sequenceGenerator = new AtomicInteger();

    public RequestQueue(Network network,int threadPoolSize){
        this.network = network;
        // The handler is bound to the main looper, so callbacks run on the main thread no matter
        // which thread builds the queue.
        delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        dispatchers = new NetworkDispatcher[threadPoolSize];
    }

    public RequestQueue(Network network){
        this(network,1);
    }

    public void start(){
        stop();//如果重复调用start,则stop以前的线程
        //创建并开启调度线程
        for (int i = 0; i < dispatchers.length; i++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(delivery, network, queue);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    public void stop(){
        for(int i = 0; i < dispatchers.length; i++){
            if(dispatchers[i]!=null) {
                dispatchers[i].quit();
            }
        }
    }

    public void add(Request request){
        // The sequence has to be set before insertion because compareTo reads it; an unset
        // sequence is null and would fail when unboxed.
        request.setSequence(getSequenceNumber());
        queue.add(request);
    }

    public int getSequenceNumber() {
        // The first request gets 1, since incrementAndGet starts from 0.
        return sequenceGenerator.incrementAndGet();
    }
}
