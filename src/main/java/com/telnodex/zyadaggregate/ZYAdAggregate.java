/*
 * Singleton that keeps registered ad platforms by id, loads per-zone ad settings over HTTP and
 * sends ad events to Umeng analytics. init must come first, because the stored context and app key
 * feed both the config request and analytics. refreshRemoteConfigs reads the config URL from
 * manifest meta-data and fetches it on OkHttp's worker thread. It parses the answer there, then
 * posts either the new zone map or an error to the main thread for the delegate.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZYAdAggregate {

    public enum ErrorType {Null, TimeOut, UnrecognizedPlatform, AdZoneIdEmpty, PlatformAdFailed}

    public enum ZoneType {Banner, Interstitial}

    public enum AnalyticsEventType {LoadAdSuccess, LoadAdFailed, AdDisplayed, AdClicked}

    // 广告平台，由ZYAGInitializer.registerPlatforms注册
    public interface Platform {
        int platformId();

        String analyticsName();

        ZYAGAdPlatformAdapter createAdapter(ZYAGAdPlatformConfig config);
    }

    public static class Logger {
        private static final String TAG = "ZYAdAggregate";

        public void log(String message) {
            Log.i(TAG, message);
        }

        public void error(String message) {
            Log.e(TAG, message);
        }
    }

    /**
     * Created eagerly when the class loads; instance() always returns this one object.
     */
    private static final ZYAdAggregate _instance = new ZYAdAggregate();
    private static final Logger _logger = new Logger();
    /**
     * Read inside runnables on the main thread; if it is left null, refresh results reach no one.
     */
    public IZYAdAggregateDelegate delegate;
    // 远程配置：广告区域名 -> 区域配置
    public Map<String, ZYAGAdZoneConfig> zoneConfigs = new HashMap<>();
    private final Map<Integer, Platform> _platforms = new HashMap<>();
    private Context _context;
    private String _appKey;

    public static ZYAdAggregate instance() {
        return _instance;
    }

    public static Logger getLogger() {
        return _logger;
    }

    public static String join(String separator, List<String> list) {
        return TextUtils.join(separator, list);
    }

    // 远程配置地址：清单中的meta-data ZYAG_CONFIG_URL
    public static String getConfigUrl(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("ZYAG_CONFIG_URL");
    }

    public void init(Activity activity, String appKey) {
        // The application context outlives the activity and serves both the config lookup and
        // analytics events.
        _context = activity.getApplicationContext();
        _appKey = appKey;
    }

    public void registerPlatform(Platform platform) {
        // Keyed by platformId, so registering another platform with the same id replaces the
        // earlier one.
        _platforms.put(platform.platformId(), platform);
    }

    public Platform getPlatformById(int platformId) {
        return _platforms.get(platformId);
    }

    public ZYAGAdPlatformAdapter createPlatformAdapter(ZYAGAdPlatformConfig config) {
        Platform platform = getPlatformById(config.platformId);
        return platform == null ? null : platform.createAdapter(config);
    }

    public void sendAnalyticsEvent(ZYAGAdPlatformConfig config, AnalyticsEventType type) {
        // The event name is the enum constant, and the label is the analytics name, a dash and the
        // zone name, e.g. "StandIn-banner".
        MobclickAgent.onEvent(_context, type.name(), getPlatformById(config.platformId).analyticsName() + "-" + config.zoneName);
    }

    public void refreshRemoteConfigs() {
        // Bound to the main looper whatever thread calls, so every delegate callback below runs on
        // the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl url;
        try {
            url = HttpUrl.parse(getConfigUrl(_context)).newBuilder().addQueryParameter("key", _appKey).build();
        } catch (PackageManager.NameNotFoundException e) {
            refreshFailed(handler, e.toString());
            return;
        }
        Request request = new Request.Builder().url(url).get().build();
        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                refreshFailed(handler, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer is reported as, for example, "HTTP 500".
                        refreshFailed(handler, "HTTP " + response.code());
                        return;
                    }
                    // Parsing happens on the worker thread; zoneConfigs is assigned on the main
                    // thread only once a complete map exists.
                    final Map<String, ZYAGAdZoneConfig> configs = parseZoneConfigs(response.body().string());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            zoneConfigs = configs;
                            if (delegate != null) {
                                delegate.onRefreshRemoteConfigSuccess();
                            }
                        }
                    });
                } catch (JSONException | IllegalArgumentException e) {
                    refreshFailed(handler, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posts to the main thread, where success is also delivered; exception messages are their
     * toString, which starts with the class name.
     */
    private void refreshFailed(Handler handler, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onRefreshRemoteConfigFailed(error);
                }
            }
        });
    }

    // {"zones":[{"name":..,"type":"Banner"|"Interstitial","platforms":[{"platformId","enable","priority","percentage"}]}]}
    private static Map<String, ZYAGAdZoneConfig> parseZoneConfigs(String json) throws JSONException {
        // Every listed field is required, and a missing one throws JSONException; a zone with an
        // empty platforms array still gets an entry.
        Map<String, ZYAGAdZoneConfig> configs = new HashMap<>();
        JSONArray zones = new JSONObject(json).getJSONArray("zones");
        for (int i = 0; i < zones.length(); i++) {
            JSONObject zone = zones.getJSONObject(i);
            String name = zone.getString("name");
            ZYAGAdZoneConfig zoneConfig = new ZYAGAdZoneConfig();
            JSONArray platforms = zone.getJSONArray("platforms");
            for (int j = 0; j < platforms.length(); j++) {
                JSONObject platform = platforms.getJSONObject(j);
                ZYAGAdPlatformConfig config = new ZYAGAdPlatformConfig();
                config.platformId = platform.getInt("platformId");
                config.zoneName = name;
                config.zoneType = ZoneType.valueOf(zone.getString("type"));
                config.enable = platform.getBoolean("enable");
                config.priority = platform.getInt("priority");
                config.percentage = platform.getInt("percentage");
                zoneConfig.platformConfigs.add(config);
            }
            // A later zone with the same name replaces an earlier one.
            configs.put(name, zoneConfig);
        }
        return configs;
    }
}
