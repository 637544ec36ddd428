/*
 * Builds Retrofit services from two lazily created, cached instances that differ only in timeouts:
 * 15 seconds for normal calls and 60 for uploads. Both add an interceptor that attaches the
 * current login token, convert bodies with Gson and return RxJava 2 types.
 */
package cn.fenrator.guiydc.utils.netreq;

import cn.fenrator.guiydc.GuiydcApplication;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口服务。地址取资源 base_url，已登录时每个请求的 token 头带上登录令牌。
 */
public class ApiServiceFactory {

    private static Retrofit retrofit;
    private static Retrofit uploadRetrofit;

    public static synchronized <T> T createService(Class<T> service) {
        // Created on the first call under the class lock, so concurrent first callers share one
        // instance.
        if (retrofit == null) {
            retrofit = build(15);
        }
        return retrofit.create(service);
    }

    /**
     * 上传文件用，超时更长
     */
    public static synchronized <T> T createUploadService(Class<T> service) {
        if (uploadRetrofit == null) {
            uploadRetrofit = build(60);
        }
        return uploadRetrofit.create(service);
    }

    private static Retrofit build(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // Read on every request rather than at build time, so a login or logout takes
                    // effect on the next call without rebuilding the client.
                    String token = AuthTokenManager.getInstance().getAuthToken().getToken();
                    if (token != null) {
                        // header replaces any token header already on the request instead of
                        // adding a second one.
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(GuiydcApplication.getContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
