/*
 * Lazily builds one shared OkHttpClient, whose network interceptor rewrites response caching
 * headers and whose disk cache lives on external storage.
 */
package com.welnonex.ashvattha.rest;

import android.os.Environment;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class OkHttpSingleTonClass {
    private static OkHttpClient okHttpClient;
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            // Replaces any server caching header: max-age is 60*60*60 = 216000 seconds (60 hours),
            // and max-stale is 0.
            return originalResponse.newBuilder()
                    .header("Cache-Control", String.format("max-age=%d, only-if-cached, max-stale=%d", 60 * 60 * 60, 0))
                    .build();
        }
    };
    private OkHttpSingleTonClass()
    {
    }
    public static OkHttpClient getOkHttpClient()
    {
        if(okHttpClient==null)
        {
            okHttpClient=new OkHttpClient();
            okHttpClient.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
            // Must follow the assignment above, because createCacheForOkHTTP dereferences the
            // static field.
            createCacheForOkHTTP();
        }
        return okHttpClient;
    }
    private static void createCacheForOkHTTP()
    {
        // The size is 10*1024*1024 = 10,485,760 bytes.
        Cache cache=new Cache(getDirectory(), 10*1024*1024);
        okHttpClient.setCache(cache);
    }
    public static File getDirectory(){
        File fileCache = new File(Environment.getExternalStorageDirectory()+File.separator+"OurCampusCache"+File.separator);
        // Creates only the parent folder; the cache uses the our_campus_cache child inside it.
        fileCache.mkdirs();
        return new File(fileCache,"our_campus_cache");
    }

}
