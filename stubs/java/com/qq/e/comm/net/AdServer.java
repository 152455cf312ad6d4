// Stand-in for the GDT (Tencent ads) SDK's ad fetch: asks the ad-network stand-in (servlet GdtAd of the back-end stand-in named by the system property huabar.server) for the ads of a placement.
package com.qq.e.comm.net;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.AdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class AdServer {

    public interface Callback {
        /** On the main thread; an empty list when there is no ad (no server, switched off, or an error). */
        void onAds(List<AdData> ads);
    }

    private AdServer() {
    }

    public static void fetch(final String posId, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AdData> ads = new ArrayList<>();
                String server = System.getProperty("huabar.server");
                if (server != null && server.trim().length() > 0) {
                    try {
                        URL url = new URL(server.trim().replaceAll("/+$", "")
                                + "/RegisterDemo1/servlet/GdtAd?posid=" + URLEncoder.encode(posId, "UTF-8"));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        JSONArray list = new JSONObject(out.toString("UTF-8")).optJSONArray("ads");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            final JSONObject ad = list.getJSONObject(i);
                            ads.add(new AdData() {
                                @Override
                                public String getTitle() {
                                    return ad.optString("title");
                                }

                                @Override
                                public String getDesc() {
                                    return ad.optString("desc");
                                }
                            });
                        }
                    } catch (Exception e) {
                        ads.clear();
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAds(ads);
                    }
                });
            }
        }).start();
    }
}
