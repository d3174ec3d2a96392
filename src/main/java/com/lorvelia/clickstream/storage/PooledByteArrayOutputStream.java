/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and returned on
 * close or on growth, so repeated response reads reuse arrays. Both write methods grow the array
 * through ensureCapacity first, which swaps in a larger pooled array, so the superclass never
 * needs to grow it itself.
 */
package com.lorvelia.clickstream.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool =pool;
        // The array holds at least 256 bytes, and an unknown length of -1 also gets 256; the
        // pooled array may be larger than requested.
        buf =pool.getBuf(Math.max(size,256));
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        // Setting buf to null makes a second close, or finalize after close, hand null to
        // returnBuf, which ignores it, so the array is not pooled twice.
        buf = null;
        super.close();
    }
    //有些人喜欢调用GC将finalize作为dispose原则，因为有些未释放的资源多则会引起OOM的出现
    //比较低效的收场方式，尽量少使用
    @Override
    /* Call when the pointer of the object is about to be recycled. */
    public void finalize(){
        pool.returnBuf(buf);
    }

    private void ensureCapacity(int minCapacity) {
        if (count + minCapacity <= buf.length){
            return;
        }

        // The new array is twice the needed size: with count 300 and len 1024 it asks for 2648
        // bytes.
        byte[] newBuf =pool.getBuf((count + minCapacity) * 2);
        System.arraycopy(buf, 0, newBuf, 0,count);
        // An old array larger than the pool's limit, 4096 bytes by default, is dropped rather than
        // kept.
        pool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
