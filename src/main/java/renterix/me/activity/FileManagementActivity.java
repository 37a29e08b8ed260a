/*
 * Hosts the file-management screen: the activity only supplies its layout and a
 * FileManagementController built with itself as context.
 */
package renterix.me.activity;

import renterix.me.controller.FileManagementController;
import renterix.me.phone.R;

public class FileManagementActivity extends BaseRxActivity {
    @Override
    public void initController() {
        controller = new FileManagementController(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_management;
    }
}
