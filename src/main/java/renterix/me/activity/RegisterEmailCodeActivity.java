/*
 * Hosts the email-code step of registration through RegisterEmailCodeController; EXTRA_EMAIL,
 * EXTRA_TYPE and EXTRA_MAC are the intent extra keys declared for this screen.
 */
package renterix.me.activity;

import renterix.me.controller.RegisterEmailCodeController;
import renterix.me.phone.R;

/**
 * 注册Email
 */

public class RegisterEmailCodeActivity extends BaseRxActivity {
    public static String EXTRA_EMAIL = "ext.email";
    public static String EXTRA_TYPE = "ext.type";
    public static String EXTRA_MAC = "ext.mac";

    @Override
    public void initController() {
        controller = new RegisterEmailCodeController(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_email_code;
    }
}
