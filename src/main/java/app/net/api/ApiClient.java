package app.net.api;

import i.h.g.k_2;

import java.util.List;

import p.d0;

import r.a0;
import r.j_2;
import r.y;

/**
 * Provides API service, most simplified REST API Client, single instance
 */
public class ApiClient {

    /**
     * Both are built on the first getApi call and then reused for the life of the process.
     */
    public static y retrofit = null;
    public static StickerApi api = null;

    public static StickerApi getApi() {
        if (api == null) {
            if (retrofit == null) {
                p.q0.a loggingI = new p.q0.a();
                // Request and response bodies pass through this logging interceptor on every call.
                loggingI.b_3 = p.q0.a.a_2.BODY;

                d0.a httpClient2 = new d0().c();
                httpClient2.c_3.add(loggingI);
                d0 client = new d0(httpClient2);

                y.b builder = new y.b();
                builder.a("https://svn.server.example:3501/");
                a0.b(client, "client == null");
                a0.b(client, "factory == null");
                builder.b = client;
                r.b0.a.a gsonFactory = new r.b0.a.a(new k_2());
                List<j_2.a> factories = builder.d;
                a0.b(gsonFactory, "factory == null");
                factories.add(gsonFactory);
                retrofit = builder.b();
            }

            // Later calls return this same cached api instance.
            api = retrofit.b(StickerApi.class);
        }
        return api;
    }

}
