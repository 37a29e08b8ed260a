/*
 * Second registration step. It shows the address from ext.email, and on next posts the typed code
 * with that address to check_verifycode through AccountRequest. Any non-null reply opens
 * RegisterEmailCompleteActivity with the address, the code, and the type and MAC carried over from
 * the first step, so the last step knows which box the account is for.
 */
package renterix.me.controller;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.selvevel.box.phone.R;

import renterix.me.activity.RegisterEmailCodeActivity;
import renterix.me.activity.RegisterEmailCompleteActivity;

/**
 * E-mail registration, step 2 (RegisterEmailCodeActivity): the user host checks the code sent to
 * ext.email; a right code opens the last step with the code added to the extras.
 */
public class RegisterEmailCodeController extends ActivityController {
    private EditText codeInput;

    public RegisterEmailCodeController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.register_code_email))
                .setText(activity.getIntent().getStringExtra(RegisterEmailCodeActivity.EXTRA_EMAIL));
        codeInput = findViewById(R.id.register_code_input);
        findViewById(R.id.register_code_next).setOnClickListener(v -> checkCode());
    }

    private void checkCode() {
        final Intent extras = activity.getIntent();
        final String email = extras.getStringExtra(RegisterEmailCodeActivity.EXTRA_EMAIL);
        // Surrounding spaces are dropped; an empty code is still sent, and the host decides
        // whether to refuse it.
        final String code = codeInput.getText().toString().trim();
        AccountRequest.post("/user_accesstokens/check_verifycode", AccountRequest.body("email", email, "code", code),
                (result, ioError) -> {
                    // A null result means either a failure or a refusal. ioError tells them apart:
                    // true shows the network message, false shows the wrong-code message.
                    if (result == null) {
                        showToast(ioError ? R.string.check_network : R.string.register_code_wrong);
                        return;
                    }
                    activity.startActivity(new Intent(activity, RegisterEmailCompleteActivity.class)
                            .putExtra(RegisterEmailCompleteActivity.EXTRA_EMAIL, email)
                            .putExtra(RegisterEmailCompleteActivity.EXTRA_TYPE,
                                    extras.getIntExtra(RegisterEmailCodeActivity.EXTRA_TYPE, 0))
                            .putExtra(RegisterEmailCompleteActivity.EXTRA_MAC,
                                    extras.getStringExtra(RegisterEmailCodeActivity.EXTRA_MAC))
                            .putExtra(RegisterEmailCompleteActivity.EXTRA_CODE, code));
                });
    }
}
