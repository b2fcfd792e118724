/*
 * Turns ad events into GET report URLs and sends them one at a time in the background. The
 * constructor reads the package name, version name and ANDROID_ID, and starts a thread that
 * fetches the advertising ID. It also starts a single-thread executor that blocks on the queue and
 * hands each URL to send. logBannerShow and logShowFail build parameter maps, report adds the
 * shared identifiers and queues the URL built by getUrl, and destroy ends the sender loop. Reports
 * queued before the advertising ID thread finishes carry an empty advertising_id.
 */
package com.draletro.ad;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AdLog {
    private static final String TAG = "admob_adlog";

    /**
     * These stay empty strings when the constructor's lookups throw; advertisingId is filled in
     * later by the ID thread, if at all.
     */
    private String androidId = "";
    private String advertisingId = "";
    private String bundle = "";
    private String version = "";

    /**
     * Unbounded, so add never blocks or fails for capacity, and the sender thread takes URLs in
     * the order they were queued.
     */
    private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    private boolean running = true;

    private final ExecutorService service;

    public AdLog(Activity activity) {
        try {
            bundle = activity.getPackageName();
            version = activity.getPackageManager().getPackageInfo(bundle, 0).versionName;
            androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // getAdvertisingIdInfo blocks, so it runs on its own thread and the constructor
            // returns without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                        // When ad tracking is limited, the ID is not stored and advertising_id
                        // stays empty.
                        if (!adInfo.isLimitAdTrackingEnabled()) {
                            advertisingId = adInfo.getId();
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created outside the try, so the sender loop starts even when the lookups above throw.
        service = Executors.newSingleThreadExecutor();
        service.execute(() -> {
            while (running) {
                try {
                    // take waits for the next URL, and send finishes each report before the next
                    // take, so reports go out strictly one at a time.
                    send(queue.take());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The log server's address: the system property adlog.host, read each time a report is built.
     */
    static String host() {
        return System.getProperty("adlog.host", "https://api.adlog.example");
    }

    /**
     * Sends one report and waits for the answer. LogStream sends its reports through here too.
     */
    static void send(String url) {
        HttpURLConnection connection = null;
        try {
            URL report = new URL(url);
            connection = (HttpURLConnection) report.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.connect();
            int res = connection.getResponseCode();
            // Any status other than 200, or any exception, ends the report with no retry; the body
            // is read only so it can be logged.
            if (res == HttpURLConnection.HTTP_OK) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) break;
                        builder.append(line);
                    }
                    Log.d(TAG, builder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including a failed connect, so each report releases its
            // connection.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * After destroy the loop takes nothing more, so URLs still queued, or reported later, are
     * never sent.
     */
    public void destroy() {
        // shutdownNow() interrupts the loop, which then sees running is false and ends.
        running = false;
        service.shutdownNow();
    }

    public void logBannerShow(int ad_source, String placement, String revenue, String currency) {
        Map<String, String> signParams = new HashMap<>();
        signParams.put("ad_source", String.valueOf(ad_source));
        signParams.put("placement", placement);
        signParams.put("revenue", revenue);
        signParams.put("currency", currency);
        report("adshow", "bannershow", signParams);
    }

    /**
     * platform, id, sub_id, code and msg become empty when null, so getUrl has a string to encode
     * for each; type is used as passed.
     */
    public void logShowFail(String type, String platform, String id, String sub_id, String code, String msg) {
        try {
            if (platform == null) {
                platform = "";
            }
            if (id == null) {
                id = "";
            }
            if (sub_id == null) {
                sub_id = "";
            }
            if (code == null) {
                code = "";
            }
            if (msg == null) {
                msg = "";
            }
            Map<String, String> signParams = new HashMap<>();
            signParams.put("type", type);
            signParams.put("platform", platform);
            signParams.put("id", id);
            signParams.put("sub_id", sub_id);
            signParams.put("code", code);
            signParams.put("msg", msg);
            report("aderr", "showfail", signParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the app and device identifiers and the event to signParams, and queues the report for
     * <adlog.host>/sirius/log/<path>.
     */
    private void report(String path, String event, Map<String, String> signParams) {
        // Writes into the caller's map and overwrites any keys with these names, so each log
        // method builds a fresh map.
        try {
            signParams.put("bundle", bundle);
            signParams.put("version", version);
            signParams.put("event", event);
            signParams.put("android_id", androidId);
            signParams.put("advertising_id", advertisingId);
            String url = getUrl(host() + "/sirius/log/" + path, signParams);
            queue.add(url);
            Log.d(TAG, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends key=value& for each entry, encoding values as UTF-8 form data but leaving keys as
     * they are, then drops the last character. For base "b" and {placement: "a b"} the builder
     * holds "b?placement=a+b&" and the result is "b?placement=a+b". With an empty map the dropped
     * character is the "?", so the base comes back alone.
     */
    static String getUrl(String base, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(base).append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=");
            try {
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append("&");
        }
        builder.delete(builder.length() - 1, builder.length());
        return builder.toString();
    }
}
