// Stand-in for the platform core library's client: account, client token, service list, keep-alive, products, logout, over HTTP to the account's core address.
package hik.common.hi.core.server.client.main.business;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mellera.http.ssl.TrustAllManager;
import com.mellera.http.ssl.TrustSocketFactory;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HiCoreServerClient {
    private static final String TAG = "HiCoreServerClient";
    private static final HiCoreServerClient INSTANCE = new HiCoreServerClient();

    private final Gson gson = new Gson();
    private final OkHttpClient http;
    private final List<IHiHeartbeatListener> heartbeatListeners = new CopyOnWriteArrayList<>();
    private final List<IHiLogoutListener> logoutListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> componentSets = new ConcurrentHashMap<>();
    private volatile HiAccount accountInfo;
    private volatile String token;
    private volatile List<HiService> services = new ArrayList<>();
    private volatile List<HiProductInfo> products = new ArrayList<>();
    private ScheduledExecutorService keepAlive;

    private HiCoreServerClient() {
        TrustAllManager trust = new TrustAllManager();
        http = new OkHttpClient.Builder()
                .sslSocketFactory(new TrustSocketFactory(trust), trust)
                .hostnameVerifier((host, session) -> true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static HiCoreServerClient getInstance() {
        return INSTANCE;
    }

    public HiAccount getAccountInfo() {
        return accountInfo;
    }

    /** A new account drops the client token of the one before. */
    public void setAccountInfo(HiAccount account) {
        accountInfo = account;
        token = null;
    }

    /** The kept client token unless refresh; a new one is kept when keep. Empty when the server refuses. */
    public String requestClientToken(boolean refresh, boolean keep) {
        String t = token;
        if (!refresh && t != null) return t;
        t = newToken(null);
        if (keep && !t.isEmpty()) token = t;
        return t;
    }

    /** A client token issued for the given content (never kept). */
    public String requestClientToken(boolean refresh, boolean keep, String content) {
        return newToken(content);
    }

    private String newToken(String content) {
        try {
            JsonObject body = ticket();
            if (content != null) body.addProperty("content", content);
            return call("POST", "api/clientToken", null, body).getAsJsonObject().get("token").getAsString();
        } catch (IOException e) {
            Log.w(TAG, "client token: " + e.getMessage());
            return "";
        }
    }

    /** The proxied services matching the non-empty arguments; the whole list is kept when all are empty. */
    public List<HiService> queryProxyedAddresses(String componentId, String serviceType, String serviceNodeCode) {
        List<HiService> list = new ArrayList<>();
        try {
            JsonElement data = call("GET", "api/services?componentId=" + enc(componentId) + "&serviceType=" + enc(serviceType)
                    + "&serviceNodeCode=" + enc(serviceNodeCode), requestClientToken(false, true), null);
            Type type = new TypeToken<List<HiService>>() {}.getType();
            list = gson.fromJson(data.getAsJsonObject().get("list"), type);
        } catch (IOException e) {
            Log.w(TAG, "service list: " + e.getMessage());
        }
        if (enc(componentId).isEmpty() && enc(serviceType).isEmpty() && enc(serviceNodeCode).isEmpty()) services = list;
        return list;
    }

    /** Beats now and then every period the server gives; a failed beat tells the heartbeat listeners and stops. */
    public synchronized void startKeepAlive() {
        if (keepAlive != null) keepAlive.shutdownNow();
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "keep-alive");
            t.setDaemon(true);
            return t;
        });
        keepAlive = executor;
        executor.execute(() -> beat(executor));
    }

    private void beat(ScheduledExecutorService executor) {
        try {
            long period = call("POST", "api/keepAlive", null, ticket()).getAsJsonObject().get("period").getAsLong();
            if (!executor.isShutdown()) executor.schedule(() -> beat(executor), period, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (executor.isShutdown()) return;
            Log.w(TAG, "keep alive: " + e.getMessage());
            executor.shutdown();
            for (IHiHeartbeatListener l : heartbeatListeners) l.heartbeatFailed();
        }
    }

    public void queryProducts() {
        try {
            Type type = new TypeToken<List<HiProductInfo>>() {}.getType();
            products = gson.fromJson(call("GET", "api/products", null, null).getAsJsonObject().get("list"), type);
        } catch (IOException e) {
            Log.w(TAG, "products: " + e.getMessage());
        }
    }

    public List<HiProductInfo> getProducts() {
        return products;
    }

    /** Ends the session on the server; the logout listeners hear before and after. */
    public boolean logout() {
        for (IHiLogoutListener l : logoutListeners) l.beforeLogout();
        synchronized (this) {
            if (keepAlive != null) keepAlive.shutdownNow();
            keepAlive = null;
        }
        boolean done;
        try {
            call("POST", "api/logout", null, ticket());
            done = true;
        } catch (IOException e) {
            Log.w(TAG, "logout: " + e.getMessage());
            done = false;
        }
        token = null;
        for (IHiLogoutListener l : logoutListeners) l.logoutFinished();
        return done;
    }

    public void registerComponentSets(String menuKey, List<String> componentIds) {
        componentSets.put(menuKey, new ArrayList<>(componentIds));
    }

    public void registerCoreServerClientEventListener(IHiHeartbeatListener listener) {
        heartbeatListeners.add(listener);
    }

    public void registerCoreServerClientEventListener(IHiLogoutListener listener) {
        logoutListeners.add(listener);
    }

    private JsonObject ticket() {
        JsonObject body = new JsonObject();
        HiAccount account = accountInfo;
        body.addProperty("CTGT", account == null ? "" : account.getCTGT());
        return body;
    }

    private static String enc(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Calls path under the account's core address; the envelope's data on code "0", IOException otherwise. */
    private JsonElement call(String method, String path, String clientToken, JsonObject body) throws IOException {
        HiAccount account = accountInfo;
        if (account == null || account.getCoreAddress() == null) throw new IOException("no account");
        Request.Builder request = new Request.Builder().url(account.getCoreAddress() + "/" + path);
        if (clientToken != null) request.header("token", clientToken);
        if (body != null) request.method(method, RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()));
        try (Response response = http.newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            String code = answer.get("code").getAsString();
            if (!"0".equals(code)) throw new IOException(code + " " + answer.get("msg"));
            return answer.get("data");
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
