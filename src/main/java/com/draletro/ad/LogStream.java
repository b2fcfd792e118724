/*
 * Turns each event into a URL on the log host's /sirius/log/event path carrying app, user_id,
 * event and value, logs it under admob_logstream, and hands the request to the one worker thread.
 * init only sets the two fields that later sendLog calls read.
 */
package com.draletro.ad;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton that sends events (SDK init, load errors) to the log server, tagged with
 * the app and the user id given to init. Reports go out in order on one background thread.
 */
public class LogStream {
    private static final String TAG = "admob_logstream";

    private static final LogStream mInstance = new LogStream();

    private final ExecutorService service = Executors.newSingleThreadExecutor();

    private String app = "";
    private String userId = "";

    public static LogStream getInstance() {
        return mInstance;
    }

    public void init(String app, String userId) {
        this.app = app;
        this.userId = userId;
    }

    public void sendLog(String event, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("app", app);
        params.put("user_id", userId);
        params.put("event", event);
        params.put("value", value);
        // The URL is fixed on the caller's thread before it is queued, so a later init does not
        // change reports already waiting.
        String url = AdLog.getUrl(AdLog.host() + "/sirius/log/event", params);
        Log.d(TAG, url);
        service.execute(() -> AdLog.send(url));
    }
}
