// Stand-in for Glide's with(Context).load(String).into(ImageView) as ChatAdapter calls it: the
// URL is downloaded off the main thread and the bitmap set on the main thread. A later load into
// the same view replaces an earlier one that has not finished.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Glide {
    private static final Glide INSTANCE = new Glide();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request per view (touched on the main thread only). */
    private static final Map<ImageView, Request> CURRENT = new WeakHashMap<>();

    private Glide() {
    }

    public static Glide with(Context context) {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static final class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void into(final ImageView view) {
            CURRENT.put(view, this);
            EXECUTOR.execute(() -> {
                final Bitmap bitmap = download(url);
                MAIN.post(() -> {
                    if (CURRENT.get(view) == this) {
                        CURRENT.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            });
        }

        private static Bitmap download(String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
