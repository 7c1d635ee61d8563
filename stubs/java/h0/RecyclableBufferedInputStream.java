// Stand-in for Glide's RecyclableBufferedInputStream (obfuscated h0): a buffered stream with
// mark/reset whose buffer comes from, and goes back to, a ByteArrayPool.
package h0;

import b0.ByteArrayPool;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class RecyclableBufferedInputStream extends BufferedInputStream {
    private final ByteArrayPool byteArrayPool;

    public RecyclableBufferedInputStream(InputStream in, ByteArrayPool byteArrayPool) {
        super(in, 1);
        this.byteArrayPool = byteArrayPool;
        buf = byteArrayPool.get(64 * 1024);
    }

    /** Returns the buffer to the pool; the stream must not be read afterwards. */
    public synchronized void release() {
        if (buf != null) {
            byteArrayPool.put(buf);
            buf = null;
        }
    }
}
