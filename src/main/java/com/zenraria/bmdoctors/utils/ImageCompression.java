package com.zenraria.bmdoctors.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales the image file at the given path down to at most MAX_SIDE pixels on its longer side
 * (keeping its aspect) and writes it as a new JPEG in the app's cache folder. The new file's path
 * goes to the listener.
 */
public class ImageCompression extends AsyncTask<String, Void, String> {

    private static final int MAX_SIDE = 1024;

    private Context context;
    public AsyncResponse delegate = null;

    public ImageCompression(Context context) {
        this.context = context;
    }

    public void setOnTaskFinishedEvent(AsyncResponse listener) {
        if (null != listener) {
            delegate = listener;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(params[0], options);
            // Decode at a power-of-two fraction no smaller than twice MAX_SIDE, then scale exactly.
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE * 2) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(params[0], options);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);

            File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Nothing is handed over when the image could not be read or written. */
    @Override
    protected void onPostExecute(String path) {
        if (delegate != null && path != null)
            delegate.processFinish(path);
    }

    public interface AsyncResponse {
        void processFinish(String imagePath);
    }
}
