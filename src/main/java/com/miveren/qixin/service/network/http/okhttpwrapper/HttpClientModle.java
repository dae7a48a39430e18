/*
 * Builds preconfigured OkHttp client builders for plain and HTTPS traffic, and offers a blocking
 * file download. The three "fast" builders share one static cookie jar, one 10 MiB disk cache and
 * a 10-second connect timeout. The httpModle variants start from bare builders and add only
 * debug-mode interceptors. The HTTPS variants add a socket factory, built from a bundled root
 * certificate or from RealTrustManager, and a hostname verifier on top of those builders, so the
 * AppConfig environment flags decide which checks apply. Each method returns a builder, so callers
 * can still change settings before build().
 */
package com.miveren.qixin.service.network.http.okhttpwrapper;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.ssl.HttpsUtils;
import com.miveren.qixin.utils.ssl.X500p;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class HttpClientModle {
    /**
     * Connect timeout in seconds, used only by the three fast builders; the other builders keep
     * OkHttp's own timeouts.
     */
    private static final long TIMEOUT = 10;
    /**
     * Checks the common name of the first certificate in the peer chain against both the hostname
     * OkHttp passes in and the session's peer host.
     */
    private static HostnameVerifier verifier = new HostnameVerifier() {
        // 用于设置HTTPS证书域名与服务器返回域名校验的Verify
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if(!AppConfig.APP_EVIROMENT_PARTY){
                return true;
            }
            X500p x500name;
            String peer= session.getPeerHost();
            try {
                X509Certificate[] s= (X509Certificate[]) session.getPeerCertificates();
                for(X509Certificate c:s){
                    X500Principal x500Principal=c.getSubjectX500Principal();
                    x500name = new X500p(x500Principal);
                    // The subject name is split on commas, and each part that starts with CN
                    // supplies the text after "CN=" as a candidate name.
                    for (String x:x500name.getName().split(",")){
                        if (x.startsWith("CN")){
                            //取到某个证书中的CN
                            String CN= x.substring(x.indexOf("CN=")+3, x.length());
                            // Prefixing both sides with a dot makes the match fall on label
                            // boundaries. With CN api.example.com, the hostnames api.example.com
                            // and x.api.example.com both match, but myapi.example.com does not,
                            // because ".myapi.example.com" does not end with ".api.example.com".
                            if(("."+hostname).endsWith("."+CN)&&("."+peer).endsWith("."+CN)){
                                return true;
                            }
                        }
                    }
                    //只校验服务器自身证书
                    break;
                }
            } catch (SSLPeerUnverifiedException e) {
                // Reached when the session holds no verified peer certificates; the method then
                // falls through to rejection.
                LogUtils.e(e);
            }
            // Also reached when the first certificate has no CN part, or when none of its CN parts
            // match both names.
            return false;
        }
    };

    //声明一个HttpCookieManager用于cookie存储
    private static CookieJar cookieManager = new CookieJar() {
        // Held in memory only. Keys are the URL resolved to "/" (scheme, host, port), so every
        // path on one origin shares a single list.
        private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            HttpUrl key = url.resolve("/");
            // New cookies come first, and each old cookie is appended only if no new cookie has
            // the same name, domain and path. For example, old [a, b] and new [a'] give [a', b].
            List<Cookie> merged = new ArrayList<>(list);
            List<Cookie> old = cookieStore.get(key);
            if (old != null) {
                for (Cookie o : old) {
                    boolean replaced = false;
                    for (Cookie n : list) {
                        if (n.name().equals(o.name()) && n.domain().equals(o.domain()) && n.path().equals(o.path())) {
                            replaced = true;
                        }
                    }
                    if (!replaced) {
                        merged.add(o);
                    }
                }
            }
            cookieStore.put(key, merged);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Returns the stored list itself, or a fresh empty list for an origin that has never
            // saved a cookie.
            List<Cookie> cookies = cookieStore.get(url.resolve("/"));
            return cookies != null ? cookies : new ArrayList<>();
        }
    };

    //OkHttp缓存
    private static long maxsize = 10 * 1024 * 1024;
    /**
     * Created when the class loads, in a "cache" folder under StorageUtils.getRootDir(); it is the
     * same instance handed to the fast builders and returned by cache().
     */
    private static Cache cache = new Cache(new File(StorageUtils.getRootDir() + File.separator + "cache"), maxsize);


    public static CookieJar cookie() {
        return cookieManager;
    }
    /**
     * Each call returns a new interceptor with the default tag.
     */
    public static LogInterceptor log() {
        return new LogInterceptor();
    }

    /**
     * Only in the production environment with HTTPS enabled does this install a socket factory and
     * trust manager that HttpsUtils builds from the asset named by GlobalConfig.ROOT_CER. Any
     * exception, such as a missing asset, is logged and the builder is returned without that
     * factory, so the call never throws.
     */
    private static OkHttpClient.Builder addDummySsl(final OkHttpClient.Builder builder) {
        try {

            //获取SSLParams对象
            if(AppConfig.EVIROMENT == AppConfig.EVIROMENT_PROD && AppConfig.APP_EVIROMENT_HTTPS) {
                HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, RuixinApp.getContext().getAssets().open(GlobalConfig.ROOT_CER));
                return builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
            }else{
                // 其他环境使用系统默认的证书校验
                return builder;
            }
        } catch (Exception e) {
            LogUtils.e("HTTP SSL INIT",e.getMessage(),e);
            return builder;
        }
    }


    /**
     * Adds the shared cookie jar and cache, connection-failure retry, and a LogInterceptor; here
     * the interceptor is added without the debug-mode check the other builders use.
     */
    public static OkHttpClient.Builder fastHttpModle() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(cookieManager)
                .addNetworkInterceptor(new LogInterceptor())
                .cache(cache);
        return builder;
    }


    /**
     * Otherwise a bare default builder; the tag names the log output in debug mode.
     */
    public static OkHttpClient.Builder httpModle(String TAG) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppConfig.debugMode()) {
            builder.addNetworkInterceptor(new LogInterceptor(TAG));
        }
        return builder;
    }


    /**
     * Same as above, except that debug mode adds Stetho's network interceptor instead of
     * LogInterceptor.
     */
    public static OkHttpClient.Builder httpModle() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppConfig.debugMode()) {
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        return builder;
    }

    /**
     * addDummySsl runs first, so whether a custom socket factory is present depends on its
     * environment test, and the CN verifier is always set afterwards.
     */
    public static OkHttpClient.Builder httpsModle(String TAG) {
        OkHttpClient.Builder builder = addDummySsl(httpModle(TAG));
        builder.hostnameVerifier(verifier);
        return builder;
    }

    /**
     * Uses the same production-and-HTTPS test as addDummySsl, so the CN verifier is set only where
     * that method also installs the custom socket factory.
     */
    public static OkHttpClient.Builder httpsModle() {
        if(AppConfig.EVIROMENT == AppConfig.EVIROMENT_PROD && AppConfig.APP_EVIROMENT_HTTPS) {
            OkHttpClient.Builder builder = addDummySsl(httpModle());
            builder.hostnameVerifier(verifier);
            return builder;
        }else{
            OkHttpClient.Builder builder = addDummySsl(httpModle());
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            return builder;
        }
    }

    /**
     * Fast settings with the CN verifier, plus logging only in debug mode; no socket factory is
     * set here.
     */
    public static OkHttpClient.Builder fastHttpsModleDummy() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .hostnameVerifier(verifier)
                .cookieJar(cookieManager)
                .cache(cache);
        if (AppConfig.debugMode()) {
            builder.addNetworkInterceptor(new LogInterceptor());
        }

        // 使用系统默认的证书校验
        return builder;
    }

    /**
     * Same as fastHttpsModleDummy, but it also tries to install RealTrustManager's socket factory
     * for the given context. Each checked exception is only logged, so on failure the builder
     * comes back without that factory instead of throwing.
     */
    public static OkHttpClient.Builder fastHttpsModle(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .hostnameVerifier(verifier)
                .cookieJar(cookieManager)
                .cache(cache);
        if (AppConfig.debugMode()) {
            builder.addNetworkInterceptor(new LogInterceptor());
        }

        try {
            builder.sslSocketFactory(RealTrustManager.getSSLSocketFactory_Certificate(context, "", 43));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e);
        } catch (KeyManagementException e) {
            LogUtils.e(e);
        } catch (CertificateException e) {
            LogUtils.e(e);
        } catch (KeyStoreException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return builder;
    }

    /**
     * Each call returns a fresh form-body builder; nothing is shared between callers.
     */
    public static FormBody.Builder FormBodyBuilderModle(){
        return new FormBody.Builder();
    }

    public static MultipartBody.Builder MultiparBodyBuilderModle(){
        return new MultipartBody.Builder();
    }

    /**
     * Blocks the calling thread and uses a fresh httpModle() client, so the shared cookies and
     * cache are not involved. If savePath already exists, it is returned at once whatever its
     * contents, and no request is made.
     */
    public static File fastDownload(String url, String savePath) throws IOException {
        File f = new File(savePath);
        if (f.exists()) {
            return f;
        } else {
            // Parent directories are not created, so a missing parent makes this throw IOException
            // before any request is made.
            f.createNewFile();
        }

        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .build();
        //new call
        Call call = httpModle().build().newCall(request);
        Response r = null;
        try {
            r = call.execute();
            if (r.isSuccessful()) {
                BufferedSink d = Okio.buffer(Okio.sink(f));
                try {
                    BufferedSource s = r.body().source();
                    d.writeAll(s);
                } finally {
                    // Closing in finally flushes buffered bytes and releases the file even when
                    // the copy fails partway.
                    d.close();
                }
            } else {
                // A non-success status becomes an IOException, so the catch below deletes the
                // newly created file and rethrows.
                throw new IOException();
            }
        } catch (IOException e) {
            f.delete();
            throw e;
        } finally {
            if (r != null) {
                // Closes the body on both success and failure, which frees the connection.
                r.body().close();
            }
        }
        return f;
    }

    public static Cache cache() {
        return cache;
    }
}
