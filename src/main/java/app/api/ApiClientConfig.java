/*
 * Sets up the shared HTTP stack and the parameters sent with every request. configure sets OkHttp
 * timeouts, gives the client a 10 MiB disk cache under the app's cache directory, and registers
 * the response converters on the Retrofit builder. addCommonParams registers the app id, version
 * code, version name and a device id with d7.CommonParams. On first run the device id is derived
 * and written back to PrefStore; later runs read it from there. PrefStore and the App instance
 * must therefore be ready before addCommonParams runs.
 */
package app.api;

import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.Gson;
import com.selsanix.launcher.App;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.common.Helpers;
import app.util.DeviceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ApiClientConfig implements c7.ApiClient.Config {
    @Override
    public void configure(OkHttpClient.Builder oBuilder, Retrofit.Builder rBuilder) {
        Intrinsics.checkNotNullParameter(oBuilder, "oBuilder");
        Intrinsics.checkNotNullParameter(rBuilder, "rBuilder");
        {
            oBuilder.connectTimeout(5L, TimeUnit.SECONDS);
            oBuilder.readTimeout(10L, TimeUnit.SECONDS);
        }
        {
            // 磁盘缓存目录
            File cacheFile = new File(getApp().getCacheDir(), "HttpCache");
            //设置缓存
            oBuilder.cache(new Cache(cacheFile, 10 * 1024 * 1024));
        }
        {
            // Converters are added in this order, so the scalars converter is tried before the Gson converter.
            rBuilder.addConverterFactory(ScalarsConverterFactory.create());
            rBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        }
    }

    @Override
    public void addCommonParams() {
        c7.ApiClient.getInstance();
        d7.CommonParams.add("appId", Uri.encode(App.channel), d7.CommonParamsInterceptor.Placement.a);
        c7.ApiClient.getInstance();
        d7.CommonParams.add("verCode", Uri.encode("107"), d7.CommonParamsInterceptor.Placement.a);
        c7.ApiClient.getInstance();
        d7.CommonParams.add("verName", Uri.encode("2.0.7"), d7.CommonParamsInterceptor.Placement.a);
        // The device id is created once and then kept in the preferences
        String duid = PrefStore.getPref().getString("duid", null);
        // Sources are tried in turn: the MAC address, then the system setting stored under the
        // ANDROID_ID key, then a random UUID. Each step runs only while the id is still null or
        // empty, and an error thrown by a source just moves on to the next one.
        if (duid == null || duid.length() == 0) {
            try {
                duid = DeviceInfo.getMacAddress(getApp());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (duid == null || duid.length() == 0) {
                try {
                    duid = Settings.System.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Throwable ignored) {
                }
            }

            if (duid == null || duid.length() == 0) {
                duid = UUID.randomUUID().toString();
            }
            // Only a newly derived id is hashed. A stored id is already the lowercase MD5 text and
            // is reused unchanged, so the value stays the same across launches.
            duid = Helpers.MD5Lowercase(duid);
            SharedPreferences.Editor editor = PrefStore.getPref().edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("duid", duid);
            editor.apply();
        }
        c7.ApiClient.getInstance();
        d7.CommonParams.add("duid", Uri.encode(duid), d7.CommonParamsInterceptor.Placement.a);
    }

    public void d() {
    }

    /**
     * Returns the App singleton, so every method here needs it to exist first.
     */
    public App getApp() {
        return App.Companion.getInstance();
    }
}
