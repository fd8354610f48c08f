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
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.common.Helpers;
import app.util.DeviceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ApiClientConfig implements c7.b_2.a_2 {
    @Override
    public void a(OkHttpClient.Builder oBuilder, Retrofit.Builder rBuilder) {
        Intrinsics.checkNotNullParameter(oBuilder, "oBuilder");
        Intrinsics.checkNotNullParameter(rBuilder, "rBuilder");
        {
            // Sets two client timeouts to 5 and 10 seconds.
            oBuilder.connectTimeout(5L, TimeUnit.SECONDS);
            oBuilder.readTimeout(10L, TimeUnit.SECONDS);
        }
        {
            // 磁盘缓存目录
            File cacheFile = new File(c().getCacheDir(), "HttpCache");
            //设置缓存
            oBuilder.cache(new Cache(cacheFile, 10 * 1024 * 1024));
        }
        {
            // Converters are added in this order, so v6.b_2 is tried before the Gson converter.
            rBuilder.addConverterFactory(ScalarsConverterFactory.create());
            rBuilder.addConverterFactory(new u6.a_2(new Gson()));
        }
    }

    @Override
    public void b() {
        c7.b_2.b();
        // The version values are fixed strings; change them together with the app version.
        d7.a_2.a("appId", Uri.encode(App.channel), d7.c_2.a_2.a);
        c7.b_2.b();
        d7.a_2.a("verCode", Uri.encode("107"), d7.c_2.a_2.a);
        c7.b_2.b();
        d7.a_2.a("verName", Uri.encode("2.0.7"), d7.c_2.a_2.a);
        // The device id is created once and then kept in the preferences
        String duid = PrefStore.getPref().getString("duid", null);
        if (duid == null || duid.length() == 0) {
            try {
                duid = DeviceInfo.getMacAddress(c());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (duid == null || duid.length() == 0) {
                try {
                    duid = Settings.System.getString(c().getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Throwable ignored) {
                }
            }

            // The random UUID is the last fallback, so duid is never empty past this point.
            if (duid == null || duid.length() == 0) {
                duid = UUID.randomUUID().toString();
            }
            duid = Helpers.MD5Lowercase(duid);
            SharedPreferences.Editor editor = PrefStore.getPref().edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("duid", duid);
            editor.apply();
        }
        c7.b_2.b();
        // The stored id is reused on later runs and sent URL-encoded.
        d7.a_2.a("duid", Uri.encode(duid), d7.c_2.a_2.a);
    }

    public void d() {
    }

    public App c() {
        return App.Companion.getInstance();
    }
}
