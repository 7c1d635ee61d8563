// Stand-in for Glide's byte-array pool (obfuscated b0): hands out byte arrays and takes them back
// for reuse.
package b0;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayPool {
    private final List<byte[]> free = new ArrayList<>();

    /** An array of at least size bytes, reused if one was put back. */
    public synchronized byte[] get(int size) {
        for (int i = 0; i < free.size(); i++) {
            if (free.get(i).length >= size) {
                return free.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        free.add(array);
    }
}
