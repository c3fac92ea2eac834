/*
 * Runs one request to the server off the main thread and hands the outcome back to a listener. The
 * caller builds the task with an endpoint name and form fields, registers an AsyncResponse through
 * setOnTaskFinishedEvent, then executes it with "POST" or any other verb as the first argument.
 * doInBackground sends the request through excutePost or excuteGet, passes the body to JSONParser,
 * and picks a parser method by endpoint name. The parser's success flag, message and any
 * ProjectDTO it builds are kept in fields and passed to processFinish in onPostExecute. getQuery
 * form-encodes the ContentValues for POST bodies.
 */
package com.zenraria.bmdoctors.https;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.jsonparser.JSONParser;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The String arguments carry only the HTTP verb, no progress is published, and the Boolean result
 * becomes the status handed to the listener.
 */
public class NetworkTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Used to build JSONParser and, for update_user, to read the stored user level.
     */
    Context ctx;
    /**
     * Stays null unless a listener is set, in which case onPostExecute delivers nothing.
     */
    public AsyncResponse delegate = null;
    /**
     * Filled only by branches that keep a parser result, so for the other endpoints and on failure
     * the listener receives null.
     */
    ProjectDTO projectDTO;
    /**
     * readableMsg starts empty so the listener gets "" rather than null when the request throws
     * before the parser message is read.
     */
    String match, readableMsg = "";
    /**
     * Form fields read only by excutePost, so a GET sends just the endpoint URL.
     */
    ContentValues contentValues;

    /**
     * match is appended to Consts.BASE_URL to form the request URL and also selects the parsing
     * branch in doInBackground.
     */
    public NetworkTask(String match, ContentValues contentValues, Context ctx) {
        this.match = match;
        this.contentValues = contentValues;
        this.ctx = ctx;

    }

    /**
     * A null listener is ignored and any earlier one stays in place. Set it before the task
     * finishes or the result is dropped.
     */
    public void setOnTaskFinishedEvent(AsyncResponse listener) {
        if (null != listener) {
            delegate = listener;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // status starts true, so an endpoint name that matches no branch below reports success
        // with projectDTO left null.
        boolean status = true;
        try {
            String response = "";
            // Only the exact string "POST" selects excutePost, and anything else, including
            // "post", is sent as GET. An empty params array throws here and ends as false.
            if (params[0].equals("POST")) {
                response = excutePost(Consts.BASE_URL + match);

            } else {
                response = excuteGet(Consts.BASE_URL + match);
            }
            // A failed request yields a null response, which is passed to JSONParser unchanged.
            JSONParser jsonParser = new JSONParser(ctx, response);
            if (jsonParser != null) {
                // The message is copied before branching so the listener gets it on failure as
                // well as on success.
                readableMsg = jsonParser.MESSAGE;

                // Each branch calls its parser method only when RESULT is true, then reports
                // RESULT as the status. Only branches that assign projectDTO give the listener a
                // result object, and the other parser calls' returns, if any, are not kept.
                if (match.equals("category")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.categoryResponse();
                    }
                    status = jsonParser.RESULT;

                } else if (match.equals("login")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.loginResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("language")) {
                    if (jsonParser.RESULT) {
                        jsonParser.getLanguage();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("social_login")) {
                    if (jsonParser.RESULT) {
                        jsonParser.socialResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("send_otp")) {
                    if (jsonParser.RESULT) {
                        jsonParser.otpResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("registration")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.loginResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("settings")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getAppSettings();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("subcategory")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.subCategoryResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("doctors")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.allDoctorResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("doctor")) {
                    if (jsonParser.RESULT) {
                        jsonParser.doctorProfileResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("forget_password")) {
                    if (jsonParser.RESULT) {
                        jsonParser.forgotPassResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("forget_password")) {
                    if (jsonParser.RESULT) {
                        jsonParser.forgotPassResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("add_review")) {
                    if (jsonParser.RESULT) {
                        jsonParser.reviewResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("change_password")) {
                    if (jsonParser.RESULT) {
                        jsonParser.updatePassResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("update_password_doctor")) {
                    if (jsonParser.RESULT) {
                        jsonParser.updatePassDrResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("search")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.searchResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("clinics")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getClinicResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("add_favourite")) {
                    if (jsonParser.RESULT) {
                        jsonParser.addFavResponse();
                    }
                    status = jsonParser.RESULT;

                } else if (match.equals("remove_favourite")) {
                    if (jsonParser.RESULT) {
                        jsonParser.removeFavResponse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("my_favourite")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getMyFav();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("add_clinic")) {
                    if (jsonParser.RESULT) {
                        jsonParser.addClinicRespnse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("update_clinics")) {
                    if (jsonParser.RESULT) {
                        jsonParser.editClinicRespnse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("delete_clinic")) {
                    if (jsonParser.RESULT) {
                        jsonParser.deleteClinicRespnse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("appointment")) {
                    if (jsonParser.RESULT) {
                        jsonParser.bookAppointmentRespnse();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("appointments")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getDrAppoitment();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("become_doctor")) {
                    if (jsonParser.RESULT) {
                        jsonParser.becomeDoctor();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("book_appointment")) {
                    if (jsonParser.RESULT) {
                        jsonParser.bookAppointmentRespnse();
                    }
                    status = jsonParser.RESULT;

                } else if (match.equals("get_appointment_user")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getMyAppoitment();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("get_my_appointment_doctor")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getDrAppoitment();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("cancel_appointment_user")) {
                    if (jsonParser.RESULT) {
                        jsonParser.cencelAppoitment();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("get_slot")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getSlot();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("category_list")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getCategory();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("subcategory_list")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getSubcategory();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("specialization_list")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.getSpecialization();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("update_user")) {
                    // The updated user is stored as the doctor's or the patient's, by the stored
                    // level.
                    if (jsonParser.RESULT) {
                        if (SharedPrefrence.getInstance(ctx).getValue(Consts.USER_LEVEL).equals(Consts.DOCTOR)) {
                            jsonParser.updateDoctorResponse();
                        } else {
                            jsonParser.updateProfileResponse();
                        }
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("edit_user")) {
                    if (jsonParser.RESULT) {
                        jsonParser.doctorDashboard();
                    }
                    status = jsonParser.RESULT;
                } else if (match.equals("bill_plan")) {
                    if (jsonParser.RESULT) {
                        projectDTO = jsonParser.billPlan();
                    }
                    status = jsonParser.RESULT;
                }else if (match.equals("cancel_appointment")) {
                    if (jsonParser.RESULT) {
                        jsonParser.cencelAppoitmentDr();
                    }
                    status = jsonParser.RESULT;
                }
            } else {
                status = false;
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside a parser method, makes the result false.
            // readableMsg keeps whatever was set before the throw.
            status = false;
            e.printStackTrace();
        }
        return status;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // AsyncTask runs onPostExecute on the main thread, so the listener may update views.
        // Without a delegate the outcome is discarded.
        if (delegate != null)
            delegate.processFinish(aBoolean, readableMsg, projectDTO);
    }

    /**
     * status is the value doInBackground returned, and msg and projectDTO are the fields as
     * doInBackground left them.
     */
    public interface AsyncResponse {
        void processFinish(boolean status, String msg, ProjectDTO projectDTO);
    }

    // HTTP POST request
    public String excutePost(String targetURL) {
        URL url;
        HttpURLConnection connection = null;
        try {
            //Create connection
            url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");

            // The length is the byte count of the encoded query in the platform default charset.
            // Values are percent-encoded to ASCII, so this matches what writeBytes sends as long
            // as the keys are ASCII too.
            connection.setRequestProperty("Content-Length", ""
                    + Integer.toString(getQuery(contentValues).getBytes().length));
            connection.setRequestProperty("Content-Language", "en-US");

            // Connect and read each wait up to 12000 ms, as in excuteGet.
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(12000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            StringBuffer response = null;
            try {
                Log.e("connection", "" + connection);
                //Send request
                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                // getQuery runs a second time here and must produce the same string as for
                // Content-Length. writeBytes writes only the low byte of each char.
                wr.writeBytes(getQuery(contentValues));
                wr.flush();
                wr.close();
            } catch (SocketTimeoutException sto) {
                sto.printStackTrace();
                return null;
            }
            try {
                // For an HTTP error status getInputStream throws an IOException that is not an
                // InterruptedIOException, so it reaches the outer catch and the method returns
                // null.
                InputStream is = connection.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                response = new StringBuffer();
                // readLine drops line terminators, so a multi-line body is joined into one line
                // with no separators.
                while ((line = rd.readLine()) != null) {
                    response.append(line);

                }
                rd.close();
                Log.e("response", "" + response);

            } catch (InterruptedIOException e) {
                // a read timeout keeps whatever was received so far
                e.printStackTrace();
            }
            // If the timeout hit before the buffer was created, response is still null. toString
            // then throws, and the outer catch turns that into a null return.
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // HTTP GET request
    public String excuteGet(String targetURL) {

        URL url;
        HttpURLConnection urlConnection = null;
        try {
            //Create connection
            url = new URL(targetURL);
            urlConnection = (HttpURLConnection) url.openConnection();

            // No body or query string is added, so contentValues play no part in a GET.
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(12000);
            urlConnection.setReadTimeout(12000);
            // getResponseCode sends the request and waits for the status line. An error status
            // makes getInputStream below throw, which ends in a null return.
            int output = urlConnection.getResponseCode();
            StringBuilder s_buffer = new StringBuilder("Request URL " + url);
            s_buffer.append(System.getProperty("line.separator") + "Response Code "
                    + output);
            s_buffer.append(System.getProperty("line.separator") + "Type" + " "
                    + "GET");
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    (urlConnection.getInputStream())));
            StringBuilder responseOutput = new StringBuilder();
            System.out.println("output===============" + br);
            String output1;
            // As in excutePost, lines are concatenated without their terminators.
            while ((output1 = br.readLine()) != null) {
                responseOutput.append(output1);
            }
            br.close();
            Log.e("responseOutput", "" + responseOutput);
            return responseOutput.toString();
        } catch (SocketTimeoutException sto) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Builds key=value pairs joined by &, with each value URL-encoded as UTF-8 and each key
     * appended unchanged. For name "a b" and id "7" the result is name=a+b&id=7 or id=7&name=a+b,
     * following the value set's iteration order.
     */
    private String getQuery(ContentValues params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        try {

            boolean first = true;
            // convert contenvalues to key value

            Set<Map.Entry<String, Object>> entries = params.valueSet();
            Iterator<Map.Entry<String, Object>> itr = entries.iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = itr.next();
                String key = entry.getKey().toString();
                // The cast requires String values. A number stored in the ContentValues throws
                // ClassCastException, and a null value makes URLEncoder.encode throw, both caught
                // below.
                String value = (String) entry.getValue();

                // first keeps a leading & off the string, and an empty ContentValues yields an
                // empty string.
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(key);
                result.append("=");
                result.append(URLEncoder.encode(value, "UTF-8"));
            }
            return result.toString();
        } catch (Exception e) {
            // On any failure the pairs appended so far are returned, so the body can lack later
            // fields instead of the call failing.
            return result.toString();
        }


    }
}
