/*
 * Lazily creates one shared Volley RequestQueue and a Volley image loader backed by an in-memory
 * LruCache.
 */
package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Calls must go through getInstance, because the constructor is private.
 */
public class RequestManager {

    private ImageLoader imageLoader;
    private RequestQueue requestQueue;

    private Context context;

    private RequestManager(Context con) {

        context = con;

        // The field is still null here, so this call creates the queue on the application context.
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // With LruCache's default size of one per entry, this keeps at most 20 bitmaps
                    // and evicts the least recently used.
                    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    private static RequestManager instance;

    /**
     * The first call builds the one RequestManager, on the application context, so all callers
     * share its queue and cache.
     */
    public static synchronized RequestManager getInstance(Context con) {
        if (instance == null) {
            instance = new RequestManager(con.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());

        return requestQueue;
    }

    /**
     * The tag lets callers cancel a group of requests later with RequestQueue.cancelAll(tag).
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
