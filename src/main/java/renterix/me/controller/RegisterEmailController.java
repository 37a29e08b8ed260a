/*
 * First registration step. It checks the trimmed address against Android's e-mail pattern, then
 * posts it with the box's type and MAC to send_verifycode through AccountRequest. Any non-null
 * reply opens RegisterEmailCodeActivity with the address, type and MAC. A null result shows the
 * network message or send_code_faild, depending on ioError.
 */
package renterix.me.controller;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.selvevel.box.phone.R;

import renterix.me.activity.RegisterEmailActivity;
import renterix.me.activity.RegisterEmailCodeActivity;

/**
 * E-mail registration, step 1 (RegisterEmailActivity): the user host sends a code to the address; the
 * box the registration is for (ext.type, ext.mac, from the scan of its code) goes with the request and
 * is handed on to the next steps.
 */
public class RegisterEmailController extends ActivityController {
    private EditText emailInput;

    public RegisterEmailController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        emailInput = findViewById(R.id.register_email_input);
        findViewById(R.id.register_email_next).setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        final String email = emailInput.getText().toString().trim();
        // A malformed address is refused here, and no request is made.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(R.string.register_email_invalid);
            return;
        }
        Intent extras = activity.getIntent();
        // The type defaults to 0, and a missing MAC goes to the host as an empty string. The next
        // step, however, receives the MAC as it was, null included.
        final int type = extras.getIntExtra(RegisterEmailActivity.EXTRA_TYPE, 0);
        final String mac = extras.getStringExtra(RegisterEmailActivity.EXTRA_MAC);
        AccountRequest.post("/user_accesstokens/send_verifycode",
                AccountRequest.body("email", email, "type", String.valueOf(type), "mac", mac == null ? "" : mac),
                (result, ioError) -> {
                    if (result == null) {
                        showToast(ioError ? R.string.check_network : R.string.send_code_faild);
                        return;
                    }
                    activity.startActivity(new Intent(activity, RegisterEmailCodeActivity.class)
                            .putExtra(RegisterEmailCodeActivity.EXTRA_EMAIL, email)
                            .putExtra(RegisterEmailCodeActivity.EXTRA_TYPE, type)
                            .putExtra(RegisterEmailCodeActivity.EXTRA_MAC, mac));
                });
    }
}
