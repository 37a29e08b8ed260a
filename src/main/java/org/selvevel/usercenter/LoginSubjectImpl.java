/*
 * Broadcasts integer login and registration states from one shared instance to every attached
 * observer, delivering each update on the main looper whatever thread calls update.
 */
package org.selvevel.usercenter;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands LoginService's states (LOGIN_*, REGISTER_*) to the screens that watch them, on the main thread.
 */
public class LoginSubjectImpl {
    public interface LoginObserver {
        void update(int state);
    }

    private static final LoginSubjectImpl instance = new LoginSubjectImpl();
    /**
     * The copy-on-write list lets observers attach or detach during a broadcast; the loop keeps
     * the list as it was when iteration began.
     */
    private final List<LoginObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LoginSubjectImpl getInstance() {
        return instance;
    }

    public void attach(LoginObserver observer) {
        observers.add(observer);
    }

    public void detach(LoginObserver observer) {
        observers.remove(observer);
    }

    public void update(final int state) {
        handler.post(() -> {
            for (LoginObserver observer : observers) {
                observer.update(state);
            }
        });
    }
}
