/*
 * Forwards every line from OkHttp's logging interceptor to Timber at error priority.
 */
package renterix.me.api.utils;

import okhttp3.logging.HttpLoggingInterceptor;
import timber.log.Timber;

public class HttpLogger implements HttpLoggingInterceptor.Logger{
    @Override
    public void log(String message) {
        Timber.e(message);
    }
}
