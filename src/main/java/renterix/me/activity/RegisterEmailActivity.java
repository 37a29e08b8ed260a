/*
 * Hosts the email registration screen through RegisterEmailController; EXTRA_TYPE and EXTRA_MAC
 * name intent extras for this screen.
 */
package renterix.me.activity;

import renterix.me.controller.RegisterEmailController;
import renterix.me.phone.R;

/**
 * 注册Email
 */

public class RegisterEmailActivity extends BaseRxActivity {
    public static String EXTRA_TYPE = "ext.type";
    public static String EXTRA_MAC = "ext.mac";

    @Override
    public void initController() {
        controller = new RegisterEmailController(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_email;
    }
}
