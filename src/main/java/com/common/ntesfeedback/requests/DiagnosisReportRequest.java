/*
 * Sends one diagnosis result as a UTF-8 plain-text POST to the URL held in a system property and
 * passes the outcome to a ResponseListener as a Response2. Every request runs on one shared
 * single-thread executor, so posts happen one at a time, in the order send is called, and away
 * from the caller's thread. Any Exception during the request is caught and turned into a Response2
 * with status 0 and that exception, instead of reaching the caller.
 */
package com.common.ntesfeedback.requests;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import plugin.feedback.Response2;
import plugin.feedback.ResponseListener;

// Posts a network diagnosis report to the feedback report server, whose address is the
// system property ntesfeedback.report.url. Reports go out in order, off the main thread.
public class DiagnosisReportRequest {
    public static final String URL_PROPERTY = "ntesfeedback.report.url";
    /**
     * Static, so it is shared by every instance: a report sent while another is in flight waits
     * behind it.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private final String result;

    public DiagnosisReportRequest(String result) {
        this.result = result;
    }

    public void send(final ResponseListener listener) {
        // The listener runs on the sender thread, so a slow listener delays the next queued
        // report.
        SENDER.execute(() -> listener.onResponse(post()));
    }

    private Response2 post() {
        HttpURLConnection connection = null;
        try {
            // The property is read on each post, so it only has to be set before the task runs; if
            // it is unset, the URL constructor throws and the listener gets a failed Response2.
            connection = (HttpURLConnection)new URL(System.getProperty(URL_PROPERTY)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(this.result.getBytes("UTF-8"));
            out.close();

            // HttpURLConnection throws here for a 4xx or 5xx status, so such answers come back as
            // status 0 with the exception rather than with their code.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for(int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            return new Response2(connection.getResponseCode(), body.toString("UTF-8"), null);
        } catch (Exception e) {
            return new Response2(0, null, e);
        } finally {
            if(connection != null) {
                // This runs on the success and failure paths alike, releasing the connection once
                // the body has been read or the request has failed.
                connection.disconnect();
            }
        }
    }
}
