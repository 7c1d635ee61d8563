/*
 * Exercises pieces of the Glide-based loading path in one test: keyed Option values in Options
 * with their digest updater, SimpleResource, a UriLoader stream fetcher that opens a cached file
 * through the ContentResolver, and ImageHeaderParserUtils trying a list of parsers over streams,
 * buffers and file descriptors. The file written to the cache directory serves both the loader and
 * the descriptor checks, so it is written before the loader runs. Parser recognizes the PNG
 * signature only when built with true. Lists that put Parser(false) first therefore show that a
 * parser answering UNKNOWN is passed over and the next one still sees the data from its start.
 */
package app.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import key.SourceKey;
import resource.SimpleResource;
import uri.LoaderConfig;
import uri.ModelLoader;
import uri.UriLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideFragmentsTest {
    /**
     * Parser inspects only the first two bytes. The trailing zeros make the file longer than the
     * header it checks.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0, 0};

    /** Reads two header bytes; recognizes the PNG magic (orientation 1) only if png is set. */
    static final class Parser implements ImageHeaderParser {
        private final boolean png;
        Parser(boolean png) { this.png = png; }
        /**
         * The first byte is compared with 0x89 (137), so it must arrive unsigned. 'P' (80) is
         * positive and needs no masking.
         */
        private ImageType type(int a, int b) { return png && a == 0x89 && b == 'P' ? ImageType.PNG : ImageType.UNKNOWN; }
        @Override public ImageType getType(InputStream is) throws IOException { return type(is.read(), is.read()); }
        /**
         * Each get() advances the buffer, so after two reads a later parser would start at byte 2
         * unless it is given the buffer from its start.
         */
        @Override public ImageType getType(ByteBuffer b) { return type(b.get() & 0xff, b.get()); }
        /**
         * A recognized header yields 1 and anything else yields -1, which the utility treats as no
         * answer and moves on.
         */
        @Override public int getOrientation(InputStream is, ArrayPool p) throws IOException { return getType(is) == ImageType.PNG ? 1 : -1; }
        @Override public int getOrientation(ByteBuffer b, ArrayPool p) { return getType(b) == ImageType.PNG ? 1 : -1; }
    }

    @Test
    public void optionsResourceUriLoaderAndHeaderParser() throws Exception {
        // Options: identity by key, stored value wins over the default, updater feeds the digest.
        Option<Integer> size = Option.create("size", 1,
                (key, value, digest) -> { digest.update(key); digest.update(value.byteValue()); });
        Options a = new Options().put(size, 5);
        Options b = new Options();
        // After the copy both hold size=5, so they compare equal.
        b.putAll(a);
        assertEquals(a, b);
        assertEquals(Integer.valueOf(5), b.get(size));
        // withoutValue("size") shares the key of size, so remove drops the stored 5 from b and get
        // falls back to the default 1. a still holds 5.
        assertEquals(Integer.valueOf(1), b.remove(Option.withoutValue("size")).get(size));
        MessageDigest d1 = MessageDigest.getInstance("SHA-256");
        MessageDigest d2 = MessageDigest.getInstance("SHA-256");
        a.updateDigest(d1);
        b.updateDigest(d2);
        // b now stores nothing while a stores 5, so only a's digest receives the key and value
        // bytes and the two SHA-256 results differ.
        assertNotEquals(Arrays.toString(d1.digest()), Arrays.toString(d2.digest()));

        // getResourceClass reports the class of the wrapped value, String here.
        assertEquals(String.class, new SimpleResource<>("x").getResourceClass());

        // UriLoader: file Uris are handled and the stream fetcher opens them through the resolver.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ModelLoader<Uri, InputStream> loader = new UriLoader.StreamFactory(resolver).build(new LoaderConfig());
        Uri uri = Uri.fromFile(file);
        assertTrue(loader.handles(uri));
        assertFalse(loader.handles(Uri.parse("http://example.invalid/a.png")));
        // Width, height and options are passed with the Uri. The source key depends on the Uri
        // alone, as the next assertion checks.
        ModelLoader.LoadData<InputStream> loadData = loader.buildLoadData(uri, 10, 10, a);
        assertEquals(new SourceKey(uri), loadData.sourceKey);
        final InputStream[] opened = new InputStream[1];
        // opened[0] is read right after this call with no wait, so the callback must fire before
        // loadData returns.
        loadData.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override public void onDataReady(InputStream data) { opened[0] = data; }
            @Override public void onLoadFailed(Exception e) { throw new AssertionError(e); }
        });

        // Header parser: a stream without mark support is buffered, and each parser starts over.
        List<ImageHeaderParser> parsers = Arrays.asList(new Parser(false), new Parser(true));
        ArrayPool pool = new LruArrayPool();
        // This confirms that the stream cannot reset itself, so the next assertion really depends
        // on the utility buffering it.
        assertFalse(opened[0].markSupported());
        // Parser(false) reads 0x89 'P' and answers UNKNOWN. Parser(true) can still see those two
        // bytes only if they were restored between parsers.
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(parsers, opened[0], pool));
        // Releases the stream the fetcher opened, after its last use above.
        loadData.fetcher.cleanup();
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(PNG)));
        // ByteArrayInputStream supports mark itself. The first parser's -1 is skipped and the
        // second's 1 is returned.
        assertEquals(1, ImageHeaderParserUtils.getOrientation(parsers, new ByteArrayInputStream(PNG), pool));
        // An all-zero buffer matches no parser, so every parser answers -1 and that is the result.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, ByteBuffer.wrap(new byte[4]), pool));
        // Robolectric's Os.lseek does not move a descriptor (Glide's ParcelFileDescriptorRewinder.isSupported()
        // is false there), so each call gets a new descriptor and the parser that recognizes it.
        List<ImageHeaderParser> png = Arrays.asList(new Parser(true));
        assertEquals(1, ImageHeaderParserUtils.getOrientation(png, new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(png, new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
    }
}
