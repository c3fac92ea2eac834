package com.zenraria.bmdoctors.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zenraria.bmdoctors.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The crop screen (an Activity despite its name). Shows the picture of the "imageUri" extra (a
 * file or content uri); its button cuts the centred square, saves it as a JPEG file and returns
 * RESULT_OK with that file's uri ("file://...") in the "resultUri" extra.
 */
public class MainFragment extends AppCompatActivity implements View.OnClickListener {

    /** Pictures are decoded at no more than about this many pixels on the longer side. */
    private static final int MAX_DECODE_SIDE = 2048;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bitmap = decode(Uri.parse(getIntent().getStringExtra("imageUri")));
        if (bitmap == null) {
            ProjectUtils.showToast(this, getString(R.string.server_error));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ivCropImage)).setImageBitmap(bitmap);
        findViewById(R.id.cbCrop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        try {
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Intent result = new Intent();
            result.putExtra("resultUri", Uri.fromFile(file).toString());
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            e.printStackTrace();
            ProjectUtils.showToast(this, getString(R.string.server_error));
        }
        finish();
    }

    /** The picture at uri, sampled down to about MAX_DECODE_SIDE; null when it cannot be read. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return decoded;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
