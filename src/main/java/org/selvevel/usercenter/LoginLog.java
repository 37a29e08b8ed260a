package org.selvevel.usercenter;

import org.selvevel.libvdmlog.VDMLog;

/** The sign-in service's log lines, written to the app's log. */
public class LoginLog {

    public static void i(String message) {
        VDMLog.write(1, message);
    }
}
