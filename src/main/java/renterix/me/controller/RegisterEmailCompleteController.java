/*
 * Last registration step. initView attaches the controller to LoginSubjectImpl as an observer and
 * binds LoginService; onDestroy undoes both. register sends the name, the address, the password
 * and its confirmation to the service, and the answer comes back as a state in update. Two flags
 * keep the order: registering is set before the register call, and after REGISTER_SUCESS signingIn
 * is set and the same name and password are signed in through LoginEmailController. The first
 * state after that which is not LOGING is shown by LoginEmailController.showLoginState.
 */
package renterix.me.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.selvevel.box.phone.R;
import org.selvevel.usercenter.LoginService;
import org.selvevel.usercenter.LoginSubjectImpl;

import java.util.Locale;

import renterix.me.activity.RegisterEmailCompleteActivity;

/**
 * E-mail registration, step 3 (RegisterEmailCompleteActivity): user name and password for ext.email,
 * registered through LoginService (bound) and the vendor's sign-in library; the new account is then
 * signed in as LoginEmailController does it.
 */
public class RegisterEmailCompleteController extends ActivityController implements LoginSubjectImpl.LoginObserver {
    private EditText nameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * This is null until the binding connects and again after a disconnect; register refuses to
     * run while it is null.
     */
    private LoginService service;
    private boolean registering;
    private boolean signingIn;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((LoginService.MyBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public RegisterEmailCompleteController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        nameInput = findViewById(R.id.register_complete_name);
        passwordInput = findViewById(R.id.register_complete_password);
        confirmInput = findViewById(R.id.register_complete_confirm);
        findViewById(R.id.register_complete_btn).setOnClickListener(v -> register());
        LoginSubjectImpl.getInstance().attach(this);
        activity.bindService(new Intent(activity, LoginService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        LoginSubjectImpl.getInstance().detach(this);
        activity.unbindService(connection);
    }

    private void register() {
        if (service == null) {
            showToast(R.string.unknow_error);
            return;
        }
        // The flag is set before the call, so the next state update() receives is taken as this
        // registration's answer.
        registering = true;
        // The last argument is true when the default locale's country equals Locale.CHINA's, which
        // is "CN".
        service.register(nameInput.getText().toString(),
                activity.getIntent().getStringExtra(RegisterEmailCompleteActivity.EXTRA_EMAIL),
                passwordInput.getText().toString(), confirmInput.getText().toString(),
                Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry()));
    }

    @Override
    public void update(int state) {
        // While signing in, LOGING states are progress and are passed over; the first other state
        // ends the sign-in and is shown.
        if (signingIn && state != LoginService.LOGING) {
            signingIn = false;
            LoginEmailController.showLoginState(this, state);
        } else if (registering) {
            registering = false;
            if (state == LoginService.REGISTER_SUCESS) {
                // The flag is set before login, so the states the sign-in produces are routed to
                // the branch above.
                signingIn = true;
                LoginEmailController.login(activity, nameInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim());
            } else {
                // Any other register state clears registering, so the user can press the button
                // again after the toast.
                showToast(registerMessage(state));
            }
        }
    }

    /**
     * Each register error state maps to its message, and several states share one. A state not
     * listed, including one this switch does not know, falls back to unknow_error.
     */
    private static int registerMessage(int state) {
        switch (state) {
            case LoginService.REGISTER_ERROR_USERNAME_NULL:
            case LoginService.REGISTER_ERROR_USERNAME_LENGTH_FAIL:
            case LoginService.REGISTER_ERROR_USERNAME_MATCH_FAIL:
                return R.string.register_name_invalid;
            case LoginService.REGISTER_ERROR_EMAIL_NULL:
            case LoginService.REGISTER_ERROR_EMAIL_MATCH_FAIL:
                return R.string.register_email_invalid;
            case LoginService.REGISTER_ERROR_PASSWORD_NULL:
            case LoginService.REGISTER_ERROR_PASSWORD_LENGTH_FAIL:
                return R.string.register_password_invalid;
            case LoginService.REGISTER_ERROR_PASSWORD_MATCH_FAIL:
                return R.string.register_password_mismatch;
            case LoginService.REGISTER_ERROR_USERNAME_EXIST:
                return R.string.register_name_exist;
            case LoginService.REGISTER_ERROR_EMAIL_EXIST:
                return R.string.register_email_exist;
            default:
                return R.string.unknow_error;
        }
    }
}
