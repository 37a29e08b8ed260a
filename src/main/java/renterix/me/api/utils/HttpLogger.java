package renterix.me.api.utils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends every OkHttp log message to a.e, one call per message.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger{
    @Override
    public void log(String message) {
        j.a.a.e(message);
    }
}
