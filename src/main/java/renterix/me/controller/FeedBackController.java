package renterix.me.controller;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.api.utils.NetworkUtils;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.utils.FileUtils;

/**
 * Feedback (FeedBackActivity): the description, the user's email and, when chosen, the app's log files
 * (the "/log" folder the native libraries write to) are sent through JNIRenterixUtils.sendLog, as the vms
 * FeedbackController sends them. Offline, or with neither a description nor the logs, nothing is sent.
 */
public class FeedBackController extends ActivityController {
    private EditText descriptionEdit;
    private EditText emailEdit;
    private CompoundButton sendLogCheck;
    private volatile boolean cancelled;

    public FeedBackController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        descriptionEdit = findViewById(R.id.et_description);
        emailEdit = findViewById(R.id.email_edit);
        sendLogCheck = findViewById(R.id.sendlogitem);
        String account = VMSApp.getInstance().getAccountId();
        if (!TextUtils.isEmpty(account)) {
            emailEdit.setText(account);
        }
        findViewById(R.id.btn_sure).setOnClickListener(v -> submit());
    }

    @Override
    public void onDestroy() {
        cancelled = true;
    }

    public void submit() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.wifi_is_off);
            return;
        }
        boolean includeLogs = sendLogCheck.isChecked();
        String description = descriptionEdit.getText().toString();
        if (TextUtils.isEmpty(description) && !includeLogs) {
            showToast(R.string.send_log_error);
            return;
        }
        File logDir = FileUtils.getAppDir(activity.getApplicationContext(), "/log");
        JNIRenterixUtils.ConfigSendLog config = new JNIRenterixUtils.ConfigSendLog();
        config.tempdir = logDir != null ? logDir.getAbsolutePath() : "";
        String account = VMSApp.getInstance().getAccountId();
        JNIRenterixUtils.UserInfo userInfo = JNIRenterixUtils.getCurrentUserInfo();
        config.username = !TextUtils.isEmpty(account) ? account : userInfo != null ? userInfo.username : "";
        config.useremail = emailEdit.getText().toString();
        config.softwareVersion = getAppVersion();
        config.productname = "RenterixAndroidCloud";
        config.content = description;
        config.fileList = includeLogs ? collectLogFiles(logDir) : emptyLogFile(logDir);
        cancelled = false;
        JNIRenterixUtils.setCountryCode(1);
        JNIRenterixUtils.sendLog(config, new JNIRenterixUtils.RenterixHandler() {
            @Override
            public boolean isCanceled() {
                return cancelled;
            }

            @Override
            public void workStatus(int status) {
                if (status != 1) {
                    return;
                }
                int result = JNIRenterixUtils.getSendLogResult();
                if (result == 1) {
                    showToast(R.string.send_sucess);
                    activity.finish();
                } else {
                    showToast(result == 2 ? R.string.no_internet : R.string.send_fail);
                }
            }
        });
    }

    private String getAppVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Every file in the log folder. */
    private List<String> collectLogFiles(File logDir) {
        List<String> files = new ArrayList<>();
        File[] list = logDir != null ? logDir.listFiles() : null;
        if (list != null) {
            for (File file : list) {
                if (file.isFile()) {
                    files.add(file.getAbsolutePath());
                }
            }
        }
        return files;
    }

    /** Without the logs an empty "test.txt" goes as the only file, as the vms feedback sends it. */
    private List<String> emptyLogFile(File logDir) {
        List<String> files = new ArrayList<>();
        try {
            File file = new File(logDir, "test.txt");
            if (file.exists() || file.createNewFile()) {
                files.add(file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }
}
