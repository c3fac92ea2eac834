/*
 * Sends a multipart form POST in the background and reports whether the server accepted it. The
 * constructor stores the endpoint and two ContentValues, and execute() runs doInBackground:
 * excutePost writes the body through writeParts, then JSONParser reads the reply. readableMsg is
 * written on the background thread and read by onPostExecute on the UI thread. The listener has to
 * be set before the task finishes, or the result is dropped.
 */
package com.zenraria.bmdoctors.https;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenraria.bmdoctors.dto.BaseDTO;
import com.zenraria.bmdoctors.jsonparser.JSONParser;
import com.zenraria.bmdoctors.utils.Consts;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Like NetworkTask, but sends a multipart/form-data POST to the base URL + endpoint: the text
 * values as form fields and every byte[] value as a JPEG file part named after its key. The reply
 * is read through JSONParser (RESULT and MESSAGE).
 */
public class UploadFileToServer extends AsyncTask<String, Void, Boolean> {

    /**
     * Each part starts with "--" + BOUNDARY, and the body ends with "--" + BOUNDARY + "--", as
     * written in writeParts and excutePost.
     */
    private static final String BOUNDARY = "----BMDoctorsBoundary7MA4YWxkTrZu0gW";

    Context ctx;
    public AsyncResponse delegate = null;
    /**
     * Starts as "", so the callback gets "" when parsing throws before MESSAGE is copied.
     */
    String match, readableMsg = "";
    ContentValues contentValues, byteValues;

    /**
     * Either ContentValues may be null; writeParts skips a null set.
     */
    public UploadFileToServer(String match, ContentValues contentValues, ContentValues byteValues, Context ctx) {
        this.match = match;
        this.contentValues = contentValues;
        this.byteValues = byteValues;
        this.ctx = ctx;
    }

    public void setOnTaskFinishedEvent(AsyncResponse listener) {
        // A null listener is ignored, so any earlier listener stays in place.
        if (null != listener) {
            delegate = listener;
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONParser jsonParser = new JSONParser(ctx, excutePost(Consts.BASE_URL + match));
            readableMsg = jsonParser.MESSAGE;
            return jsonParser.RESULT;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Only the two-argument processFinish is called by this task.
        if (delegate != null)
            delegate.processFinish(aBoolean, readableMsg);
    }

    public interface AsyncResponse {
        void processFinish(boolean status, String msg);

        void processFinish(boolean status, String msg, BaseDTO baseDTO);
    }

    /** Returns the reply body, or null on any I/O failure. */
    private String excutePost(String targetURL) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(targetURL).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            connection.setConnectTimeout(12000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Output must be enabled before getOutputStream can send a body.
            connection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            // Text fields go first, then the byte values, and the closing boundary must come after
            // every part.
            writeParts(wr, contentValues);
            writeParts(wr, byteValues);
            wr.writeBytes("--" + BOUNDARY + "--\r\n");
            wr.flush();
            wr.close();

            // readLine drops line breaks, so the reply is joined into one line.
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();
            Log.e("response", "" + response);
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // An error status also lands here, since HttpURLConnection's getInputStream throws for
            // 4xx and 5xx replies.
            return null;
        } finally {
            // Runs on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** One part per value: byte[] values as image/jpeg files (key.jpg), anything else as text. */
    private void writeParts(DataOutputStream wr, ContentValues values) throws Exception {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            wr.writeBytes("--" + BOUNDARY + "\r\n");
            // The choice depends on the value's type, not on which set it came from. A byte[] in
            // contentValues is sent as a file, and text in byteValues is sent as a field.
            if (value instanceof byte[]) {
                // The filename is the trimmed key plus ".jpg"; for example, key "image" gives
                // "image.jpg".
                wr.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key.trim() + ".jpg\"\r\n");
                wr.writeBytes("Content-Type: image/jpeg\r\n\r\n");
                wr.write((byte[]) value);
            } else {
                wr.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
                // String.valueOf turns a null value into the text "null". Encoding as UTF-8 keeps
                // non-ASCII text whole, which writeBytes would cut to its low bytes.
                wr.write(String.valueOf(value).getBytes("UTF-8"));
            }
            // Ends the part's content before the next boundary line.
            wr.writeBytes("\r\n");
        }
    }
}
