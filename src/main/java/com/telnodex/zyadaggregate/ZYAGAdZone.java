/*
 * Base class for an ad zone that picks one enabled platform config at a time and hands it to the
 * subclass through the abstract loadAd(config). loadAd() rebuilds the priority-sorted list, draws
 * a config weighted by percentage, and retries after one second if the list is empty.
 * loadAdAgainByPriority takes the first config instead and falls back to a full loadAd after ten
 * seconds. Adapters are created with this zone as their delegate, and their callbacks log, notify
 * ZYAdAggregate's delegate and send analytics events. A single timeout timer reports a TimeOut
 * failure on the UI thread, and failures are also uploaded as an error log over HTTP.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZYAGAdZone implements IZYAGAdPlatformAdapterDelegate {
    /**
     * Must be set before loadAd, because buildPrioritizedPlatformConfigs iterates its
     * platformConfigs directly.
     */
    public ZYAGAdZoneConfig zoneConfig;
    /**
     * In seconds. startTimeoutTimer multiplies by 1000, so 30 becomes 30000 ms and 2.5 becomes
     * 2500 ms.
     */
    public float timeout = 30;
    protected ZYAGAdPlatformAdapter _currentPlatformAdapter = null;
    /**
     * The adapter reported on a timeout. onTimeoutTimerTicked reads it when its Runnable runs, not
     * when the timer fires.
     */
    protected ZYAGAdPlatformAdapter _requestingAdapter;
    protected ZYAGAdPlatformAdapter _nextPlatformAdapter;
    /**
     * Rebuilt on every loadAd() call. It holds only enabled configs in ascending priority order.
     */
    protected ArrayList<ZYAGAdPlatformConfig> _platformConfigsSortByPriority = new ArrayList<>();
    private Activity _containerActivity;
    /**
     * Non-null only while a timeout is pending. null doubles as the "stopped" marker checked by
     * onTimeoutTimerTicked.
     */
    private ZYTimer _timeOutTimer;

    /**
     * Pushes the new activity to the next and requesting adapters. _currentPlatformAdapter keeps
     * whatever activity it already had.
     */
    public void setContainerActivity(Activity activity) {
        _containerActivity = activity;
        if (_nextPlatformAdapter != null) {
            _nextPlatformAdapter.setContainerActivity(_containerActivity);
        }
        if (_requestingAdapter != null) {
            _requestingAdapter.setContainerActivity(_containerActivity);
        }
    }

    public Activity getContainerActivity() {
        return _containerActivity;
    }

    protected ZYAGAdZone() {
    }

    /**
     * Always rebuilds the list first, so config changes made between calls take effect on the next
     * draw.
     */
    public void loadAd() {
        buildPrioritizedPlatformConfigs();
        ZYAGAdPlatformConfig adapterConfig = nextPlatformByPercent();
        // 抽到空则重新开始抽取
        if (adapterConfig == null) {
            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread. The retry repeats the whole
            // rebuild and draw.
            new Handler().postDelayed(new  Runnable(){
                @Override
                public void run() {
                    loadAd();
                }
            },1000);
            return;
        }
        loadAd(adapterConfig);
    }

    protected abstract void loadAd(ZYAGAdPlatformConfig platformConfig);

    abstract public boolean isAdAvailable();

    abstract public void showAd();

    public void unload() {
        // The timer is stopped first so a pending timeout cannot report a failure while the
        // adapters are being released.
        stopTimeoutTimer();
        if (_requestingAdapter != null) {
            _requestingAdapter.unload();
            _requestingAdapter = null;
        }

        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.unload();
            _currentPlatformAdapter = null;
        }

        if (_nextPlatformAdapter != null) {
            _nextPlatformAdapter.unload();
            _nextPlatformAdapter = null;
        }
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries. Disabled configs never enter
     * the list.
     */
    public void buildPrioritizedPlatformConfigs() {
        _platformConfigsSortByPriority.clear();

        for (ZYAGAdPlatformConfig platformConfig : zoneConfig.platformConfigs) {
            if (platformConfig.enable) {
                _platformConfigsSortByPriority.add(platformConfig);
            }
        }

        // 按优先级排序
        Collections.sort(_platformConfigsSortByPriority, new Comparator<ZYAGAdPlatformConfig>() {
            @Override
            public int compare(ZYAGAdPlatformConfig lhs, ZYAGAdPlatformConfig rhs) {
                if (lhs.priority < rhs.priority) return -1;
                else if (lhs.priority > rhs.priority) return 1;
                else return 0;
            }
        });
    }

    /**
     * Returns null when ZYAdAggregate cannot create an adapter for the config. Delegate and
     * activity are set before returning so callbacks reach this zone.
     */
    public ZYAGAdPlatformAdapter createAdapter(ZYAGAdPlatformConfig platformConfig) {
        ZYAGAdPlatformAdapter adapter = ZYAdAggregate.instance().createPlatformAdapter(platformConfig);
        if (adapter == null) {
            return null;
        }

        adapter.setDelegate(this);
        adapter.setContainerActivity(_containerActivity);

        return adapter;
    }


    /**
     * Weighted draw over percentages. For example, with 50, 30 and 20 the total is 100; a chance
     * of 70 passes 50 and stops at 80, picking the second config. If every percentage is 0, the
     * chance is 0, no step satisfies 0 < 0, and the last config is returned. So this returns null
     * only for an empty list.
     */
    public ZYAGAdPlatformConfig nextPlatformByPercent() {
        if (_platformConfigsSortByPriority.size() == 0) return null;

        int allPercentage = 0;
        for (ZYAGAdPlatformConfig config : _platformConfigsSortByPriority) {
            allPercentage += config.percentage;
        }
        // Math.random is in [0,1), so chance falls in [0, total) and the loop always stops by the
        // last config when the total is positive.
        double chance = Math.random() * allPercentage;

        double count = 0;
        ZYAGAdPlatformConfig lastForAdapterConfig = null;

        for (ZYAGAdPlatformConfig adapterConfig : _platformConfigsSortByPriority) {
            lastForAdapterConfig = adapterConfig;
            count += adapterConfig.percentage;
            if (chance < count) {
                break;
            }
        }

        return lastForAdapterConfig;
    }

    /**
     * Returns the lowest priority number. It does not advance, so repeated calls give the same
     * config until the list is rebuilt.
     */
    public ZYAGAdPlatformConfig nextPlatformByPriority() {
        if (_platformConfigsSortByPriority.size() == 0) return null;
        return _platformConfigsSortByPriority.get(0);
    }

    /**
     * Without a container activity there is no way to query connectivity, so the result is false.
     */
    public boolean networkReachable() {
        if (_containerActivity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) _containerActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Only one timer can exist. Calling again while one is pending does not restart the countdown.
     */
    public synchronized void startTimeoutTimer() {
        if (_timeOutTimer == null) {
            _timeOutTimer = new ZYTimer();
            _timeOutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimeoutTimerTicked();
                }
            }, (long) (this.timeout * 1000));
        }
    }

    public synchronized void stopTimeoutTimer() {
        if (_timeOutTimer != null) {
            _timeOutTimer.cancel();
            _timeOutTimer = null;
        }
    }

    /**
     * Runs on the timer's thread. The null check under the lock drops a tick that lost a race with
     * stopTimeoutTimer. getContainerActivity must be non-null here, because the failure report is
     * posted to its UI thread.
     */
    public synchronized void onTimeoutTimerTicked() {
        if (_timeOutTimer == null) { // 计时器已停止
            return;
        }
        _timeOutTimer.cancel();
        _timeOutTimer = null;
        // 告诉代理广告获取失败了
        this.getContainerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFailToReceiveAd(_requestingAdapter, ZYAdAggregate.ErrorType.TimeOut);
            }
        });
    }

    /**
     * Uses the current list without rebuilding it. An empty list waits ten seconds, then does a
     * full loadAd that rebuilds and draws by percentage.
     */
    public void loadAdAgainByPriority() {
        ZYAGAdPlatformConfig adapterConfig = nextPlatformByPriority();
        if (adapterConfig == null) {
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    loadAd();
                }
            }, 10000);
            return;
        }
        loadAd(adapterConfig);
    }

    //region IZYAGAdPlatformAdapterDelegate 实现
    @Override
    public void onComplete(ZYAGAdPlatformAdapter adapter) {
        // getPlatformById's result is dereferenced directly, so the adapter's platformId must
        // resolve to a known platform. The same holds in every callback below.
        String platformAnalyticsName = ZYAdAggregate.instance().getPlatformById(adapter.getConfig().platformId).analyticsName();
        String zoneName= adapter.getConfig().zoneName;
        String message = String.format("%s-%s：广告展示完成", platformAnalyticsName,zoneName);
        ZYAdAggregate.getLogger().log(message);

        if (ZYAdAggregate.instance().delegate != null) {
            ZYAdAggregate.instance().delegate.onAdComplete(adapter.getConfig());
        }
    }

    @Override
    public void onReceiveAd(ZYAGAdPlatformAdapter adapter) {

        String platformAnalyticsName = ZYAdAggregate.instance().getPlatformById(adapter.getConfig().platformId).analyticsName();
        String zoneName= adapter.getConfig().zoneName;
        String message = String.format("%s-%s：广告获取成功", platformAnalyticsName,zoneName);
        ZYAdAggregate.getLogger().log(message);

        if (ZYAdAggregate.instance().delegate != null) {
            ZYAdAggregate.instance().delegate.onAdReceived(adapter.getConfig());
        }
        // The analytics event is sent after the delegate is notified, whether or not a delegate is
        // set.
        ZYAdAggregate.instance().sendAnalyticsEvent(adapter.getConfig(), ZYAdAggregate.AnalyticsEventType.LoadAdSuccess);
    }

    @Override
    public void onDisplay(ZYAGAdPlatformAdapter adapter) {
        String platformAnalyticsName = ZYAdAggregate.instance().getPlatformById(adapter.getConfig().platformId).analyticsName();
        String zoneName= adapter.getConfig().zoneName;
        String message = String.format("%s-%s：广告正在展示", platformAnalyticsName,zoneName);
        ZYAdAggregate.getLogger().log(message);

        if (ZYAdAggregate.instance().delegate != null) {
            ZYAdAggregate.instance().delegate.onAdDisplay(adapter.getConfig());
        }
        ZYAdAggregate.instance().sendAnalyticsEvent(adapter.getConfig(), ZYAdAggregate.AnalyticsEventType.AdDisplayed);
    }

    @Override
    public void onClicked(ZYAGAdPlatformAdapter adapter) {
        String platformAnalyticsName = ZYAdAggregate.instance().getPlatformById(adapter.getConfig().platformId).analyticsName();
        String zoneName= adapter.getConfig().zoneName;
        String message = String.format("", platformAnalyticsName,zoneName);
        ZYAdAggregate.getLogger().log(message);

        if (ZYAdAggregate.instance().delegate != null) {
            ZYAdAggregate.instance().delegate.onAdClick(adapter.getConfig());
        }
        //点击数统计
        ZYAdAggregate.instance().sendAnalyticsEvent(adapter.getConfig(), ZYAdAggregate.AnalyticsEventType.AdClicked);
    }

    /**
     * Unlike receive, display and click, a skip sends no analytics event.
     */
    @Override
    public void onSkipped(ZYAGAdPlatformAdapter adapter) {
        String platformAnalyticsName = ZYAdAggregate.instance().getPlatformById(adapter.getConfig().platformId).analyticsName();
        String zoneName= adapter.getConfig().zoneName;
        String message = String.format("%s-%s：广告展示被跳过", platformAnalyticsName,zoneName);
        ZYAdAggregate.getLogger().log(message);

        if (ZYAdAggregate.instance().delegate != null) {
            ZYAdAggregate.instance().delegate.onAdSkipped(adapter.getConfig());
        }
    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType) {
        String errorMsg = null;

        // An error type without a case here leaves errorMsg null, and null is passed on as the
        // message. PlatformAdFailed and Null share one branch.
        switch (errorType) {
            case TimeOut:
                errorMsg = "聚合计时器超时";
                break;
            case UnrecognizedPlatform:
                errorMsg = "";
                break;
            case AdZoneIdEmpty:
                errorMsg = "";
                break;
            case PlatformAdFailed:
            case Null:
                errorMsg = "";
                break;
        }
        onFailToReceiveAd(adapter, errorType, errorMsg);
    }

    // 接口上传
    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType, String errorMsg) {


        // With no adapter there is no config, so this branch only logs and uploads. It neither
        // notifies the delegate nor sends an analytics event.
        if (adapter == null) {//适配器为空，数据自定义上报
            String message = String.format("", errorMsg);
            ZYAdAggregate.getLogger().error(message);

            JSONObject object = new JSONObject();
            // A JSON put failure is only printed. The upload still goes ahead with whatever fields
            // were added.
            try {
                object.put("packagename", ZYAGUtils.getPackageName(_containerActivity));
                object.put("error", errorMsg);
            }catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpClient client = new OkHttpClient();
            HttpUrl parseUrl = HttpUrl.parse("");
            // Rebuilds the URL from the parsed base's scheme, host, port and path, then appends
            // api/errlog and query parameters. logsData is the JSON passed through
            // ZYAGUtils.decodeURI, and the idfa parameter carries ZYAGUtils.getIMEI's value.
            HttpUrl httpUrl = new HttpUrl.Builder().scheme(parseUrl.scheme()).host(parseUrl.host()).port(parseUrl.port())
                    .addPathSegments(ZYAdAggregate.join("/", parseUrl.pathSegments()))
                    .addPathSegments("api/errlog").addQueryParameter("key", "")
                    .addQueryParameter("version", ZYAGUtils.getVersion(_containerActivity))
                    .addQueryParameter("type", "2").addQueryParameter("logsData", ZYAGUtils.decodeURI(object.toString()))
                    .addQueryParameter("idfa", ZYAGUtils.getIMEI(_containerActivity)).build();
            Request request = new Request.Builder().url(httpUrl).get().build();
            // enqueue runs the request asynchronously on OkHttp's own threads. Both outcomes are
            // only logged, and the response is closed either way.
            client.newCall(request).enqueue(new Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("error", "" + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Log.d("error", "" + response.body().string());
                    }
                    response.close();
                }
            });
            return;
        }

        String platformAnalyticsName = ZYAdAggregate.instance().getPlatformById(adapter.getConfig().platformId).analyticsName();
        String zoneName= adapter.getConfig().zoneName;
        String message = String.format("", platformAnalyticsName,zoneName,errorMsg);
        ZYAdAggregate.getLogger().error(message);

        // This payload adds platformName and zoneName to the fields sent in the adapter-less
        // branch.
        JSONObject object = new JSONObject();
        try {
            object.put("packagename", ZYAGUtils.getPackageName(_containerActivity));
            object.put("platformName", platformAnalyticsName);
            object.put("zoneName", zoneName);
            object.put("error", errorMsg);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // 上传错误日志
        OkHttpClient client = new OkHttpClient();
        HttpUrl parseUrl = HttpUrl.parse("");
        HttpUrl httpUrl = new HttpUrl.Builder().scheme(parseUrl.scheme()).host(parseUrl.host()).port(parseUrl.port())
                .addPathSegments(ZYAdAggregate.join("/", parseUrl.pathSegments()))
                .addPathSegments("api/errlog").addQueryParameter("key", "")
                .addQueryParameter("version", ZYAGUtils.getVersion(_containerActivity))
                .addQueryParameter("type", "2").addQueryParameter("logsData", ZYAGUtils.decodeURI(object.toString()))
                .addQueryParameter("idfa", ZYAGUtils.getIMEI(_containerActivity)).build();
        Request request = new Request.Builder().url(httpUrl).get().build();
        client.newCall(request).enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("error", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d("error", "" + response.body().string());
                }
                response.close();
            }
        });

        // The delegate is notified right after the upload is enqueued, without waiting for its
        // result.
        if (ZYAdAggregate.instance().delegate != null) {
            ZYAdAggregate.instance().delegate.onFailToReceiveAd(adapter.getConfig(), errorType);
        }

        ZYAdAggregate.instance().sendAnalyticsEvent(adapter.getConfig(), ZYAdAggregate.AnalyticsEventType.LoadAdFailed);
    }
    //endregion
}
