/*
 * Shows a placeholder at once, then downloads and decodes the image on a shared pool of three
 * worker threads and posts the bitmap back to the main thread for the view. A failed download or
 * data that does not decode gives null, so nothing is posted and the placeholder stays.
 */
package fenvilia.oper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a helper photo off the main thread and sets it on its view; the placeholder shows until
 * then, and stays when the photo can't be had.
 */
public class ImageLoader {

    /**
     * Static, so every ImageLoader shares these three threads; further downloads wait in the queue
     * until one frees up.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageView.setImageResource(R.drawable.operlogo);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    // Views may only be touched on the main thread, so the bitmap goes through the
                    // main-looper handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private Bitmap getBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 15000 ms, i.e. 15 seconds, each for connecting and for reading.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            Log.e("ImageLoader", "photo " + url + " failed", e);
            return null;
        }
    }
}
