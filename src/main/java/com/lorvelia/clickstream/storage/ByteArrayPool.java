package com.lorvelia.clickstream.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reuses byte arrays to cut allocation. Every method is synchronized, so dispatcher threads can
 * share one pool.
 */
public class ByteArrayPool {
    //受控内部byte的大小。
    private final int sizeLimit;

    /** List of buffers sorted from smallest to largest. */
     private List<byte[]> buffersBySize = new ArrayList<byte[]>(64);

    /** Total buffer size in bytes. */
    private int currentSize = 0;


    /**
     * Compares byte array by size.
     */
    protected static final Comparator<byte[]> comparator = new Comparator<byte[]>() {
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /** List of the buffers we last returned, used for determining the preferred next buffer
     * size */
    private List<byte[]> recentBuffers = new LinkedList<byte[]>();

    public ByteArrayPool(int sizeLimit){
        this.sizeLimit = sizeLimit;
    }

    /**
     * Because the list is sorted, the smallest buffer that is large enough wins, and its contents
     * are not cleared. For example, asking for 1024 with 512 and 4096 pooled returns the 4096
     * array.
     */
    public synchronized byte[] getBuf(int len){
        for(int i=0; i< buffersBySize.size();i++){
            byte[] buf  = buffersBySize.get(i);
            if(buf.length>=len){
                currentSize-= buf.length;
                buffersBySize.remove(i);
                recentBuffers.remove(buf);
                return buf; //从队列中返回的buf可能比len要大。
            }
        }
        //之前在队列中没有找到合适的，则新创建一个
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf){
        // Null and oversized buffers are ignored and left to the garbage collector.
        if(buf==null || buf.length>sizeLimit){
            return ;
        }

        recentBuffers.add(buf);
        int pos = Collections.binarySearch(buffersBySize,buf,comparator);
        if (pos < 0) {
            // When no equal length exists, binarySearch returns -(insertion point) - 1. For
            // example, -3 becomes index 2.
            pos = -pos - 1;
        }
        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        trimToSize();


    }

    /**
     * Removes buffers from the pool until it is under its size limit.
     */
    private synchronized void trimToSize() {
        // Evicts the oldest returned buffer first, not the smallest, until the total is back
        // within the limit.
        while (currentSize > sizeLimit) {
            byte[] buf = recentBuffers.remove(0);
            buffersBySize.remove(buf);
            currentSize -= buf.length;
        }
    }

}
