/*
 * Hosts the final step of email registration through RegisterEmailCompleteController. It declares
 * four intent extra keys, for type, email, MAC and code, and the first three use the same strings
 * as the earlier registration screens.
 */
package renterix.me.activity;

import renterix.me.controller.RegisterEmailCompleteController;
import renterix.me.phone.R;

/**
 * 邮箱注册
 */

public class RegisterEmailCompleteActivity extends BaseRxActivity {
    public static String EXTRA_TYPE = "ext.type";
    public static String EXTRA_EMAIL = "ext.email";
    public static String EXTRA_MAC = "ext.mac";
    public static String EXTRA_CODE = "ext.code";

    @Override
    public void initController() {
        controller = new RegisterEmailCompleteController(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_email_complete;
    }
}
