package app.net.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides API service, most simplified REST API Client, single instance
 */
public class ApiClient {

    /**
     * Both are built on the first getApi call and then reused for the life of the process.
     */
    public static Retrofit retrofit = null;
    public static StickerApi api = null;

    public static StickerApi getApi() {
        if (api == null) {
            if (retrofit == null) {
                HttpLoggingInterceptor loggingI = new HttpLoggingInterceptor();
                // Request and response bodies pass through this logging interceptor on every call.
                loggingI.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient.Builder httpClient2 = new OkHttpClient().newBuilder();
                httpClient2.interceptors().add(loggingI);
                OkHttpClient client = httpClient2.build();

                Retrofit.Builder builder = new Retrofit.Builder();
                // The content API's address is a setting (system property) with the code's URL
                // as its default.
                builder.baseUrl(System.getProperty("picturesque.api.url", "https://svn.server.example:3501/"));
                builder.client(client);
                // Callbacks on the main thread, as Retrofit does on Android; on a JVM host
                // (Robolectric) it would call back on OkHttp's threads.
                builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
                GsonConverterFactory gsonFactory = GsonConverterFactory.create(new Gson());
                builder.addConverterFactory(gsonFactory);
                retrofit = builder.build();
            }

            // Later calls return this same cached api instance.
            api = retrofit.create(StickerApi.class);
        }
        return api;
    }

}
