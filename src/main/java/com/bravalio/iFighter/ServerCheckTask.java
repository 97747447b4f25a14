/*
 * Fetches text over HTTP on a background thread and hands it to the native game on the UI thread.
 * On success it sets timestampValid and passes the body to BravalioJNI.systemSetInfo. On failure
 * it sets state to 20 and, on the first run only, starts BravaLio with false and shows an error
 * dialog. resumed is cleared in both cases.
 */
package com.bravalio.iFighter;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.bravalio.jni.BravalioJNI;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
* AsyncTask that downloads info from a server and passes it to the native game.
*/
final class ServerCheckTask extends AsyncTask { 

    ServerCheckTask(iFighter act) {
        activity = act;
    }

    private iFighter activity;

    
    /**
     * Uses only the first URL. Returns the body's lines joined without line breaks, or null on a
     * non-200 status or any exception; for example, a body of "a\nb" comes back as "ab".
     */
    private static String fetchUrl(String... urls) {
        String result = null;
        BasicHttpParams httpParams = new BasicHttpParams();
        // Both the connection and each wait for data time out after 5000 ms, so an unreachable
        // server leads to null instead of a hang.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpGet httpGet = new HttpGet(urls[0]);

        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                StringBuilder builder = new StringBuilder();
                HttpEntity entity = response.getEntity();
                String line;

                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
      
                while (true) {
                    line = reader.readLine();
         
                    if (line == null) {
                        break;
                    }

                    builder.append(line);                
                }
                reader.close();

                result = builder.toString();
            } 
            else {
                Log.d("BillingService", "Internet Connection Error: " + statusCode + "| for URL: " + urls[0]);
            }
        } 
        catch (Exception e) {
            Log.d("BillingService", "Internet Connection Error : " + e.toString());
        }
        // Runs whether or not the request succeeded, so the client's connections are always
        // released.
        httpClient.getConnectionManager().shutdown();

        return result;
    }
      

    protected final Object doInBackground(Object... params) {
        // params[0] must be a String holding the URL; any other type makes the cast throw.
        return fetchUrl((String) params[0]);
    }
    

    protected final void onPostExecute(Object result) {
        // null covers every failure: a non-200 status, a timeout and a parse error all look the
        // same here.
        if (result == null) {
            activity.timestampValid = false;
            activity.state = 20;

            // Only on the first run is BravaLio initialised with false and an error dialog shown;
            // setCancelable(false) keeps Back from closing it.
            if (activity.firstRun) {
                activity.initBravaLio(false);

                AlertDialog.Builder builder = new AlertDialog.Builder(iFighter.appContext);

                builder.setMessage(activity.getResources().getString(R.string.internet_connection_error)).setTitle(activity.getResources().getString(R.string.alert_title)).setCancelable(false).setPositiveButton("OK", new ErrorOkListener(this)).create().show();
            }
        }
        else {
            activity.timestampValid = true;
            BravalioJNI.systemSetInfo((String)result);
        }

        activity.resumed = false;
    }
}
