package com.solvavik.customer.APIs;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app, on the application context. When the system property
 * solvavik.backend holds a base URL (such as http://127.0.0.1:8080), every request's scheme and
 * host are replaced by it, path and query kept; otherwise URLs go out as the code writes them.
 */
public class MySingleton {
    private static MySingleton mInstance;
    private RequestQueue requestQueue;

    private MySingleton(Context context) {
        final String backend = System.getProperty("solvavik.backend");
        if (backend == null || backend.isEmpty()) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        } else {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // keep what follows scheme://host[:port]
                    int path = originalUrl.indexOf('/', originalUrl.indexOf("://") + 3);
                    return backend.replaceAll("/+$", "") + (path < 0 ? "" : originalUrl.substring(path));
                }
            }));
        }
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
