// Stand-in for the platform core library's app distribution lookup: the latest release of this app from the platform's core address.
package hik.common.hi.core.function.version.distribution;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellera.http.ssl.TrustAllManager;
import com.mellera.http.ssl.TrustSocketFactory;

import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HiMobileDistributionPlatformDelegate implements IHiVersionDelegate {

    /** Null before login or when the platform does not answer. */
    @Override
    public DistributionXmlAppInfo getLatestVersionInfo() {
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account == null || account.getCoreAddress() == null) return null;
        TrustAllManager trust = new TrustAllManager();
        OkHttpClient http = new OkHttpClient.Builder()
                .sslSocketFactory(new TrustSocketFactory(trust), trust)
                .hostnameVerifier((host, session) -> true)
                .build();
        Request request = new Request.Builder().url(account.getCoreAddress() + "/api/appVersion?packageName="
                + AppUtils.getAppPackageName() + "&versionCode=" + AppUtils.getAppVersionCode()).build();
        try (Response response = http.newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!"0".equals(answer.get("code").getAsString())) return null;
            return new Gson().fromJson(answer.get("data"), DistributionXmlAppInfo.class);
        } catch (Exception e) {
            Log.w("HiVersion", "latest version: " + e);
            return null;
        }
    }
}
