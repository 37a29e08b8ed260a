/*
 * Movie editing screen that routes picked images back to its EditMovieController. onActivityResult
 * handles request code 1 by result codes 3 and 4, sending the URI path to the local poster or
 * fanart handler. It sends the whole URI for request codes 2 and 3 to the poster or fanart image
 * handler. A missing intent or data URI drops the result. onRequestPermissionsResult opens the
 * system image picker under the same request code 2 or 3 once permission is granted, which leads
 * back into onActivityResult.
 */
package renterix.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import renterix.me.controller.EditMovieController;

public class EditMovieActivity extends BaseRxActivity {

    @Override
    protected int getLayoutId() {
        return 2131492902;
    }

    @Override
    public void initController() {
        controller = new EditMovieController(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (data != null)
            uri = data.getData();
        // For request code 1 the custom result code, not RESULT_OK, tells poster from fanart;
        // codes 2 and 3 do not check the result code at all.
        if (requestCode == 1 && resultCode == 3) {
            if (controller != null && controller instanceof EditMovieController && uri != null) {
                ((EditMovieController) controller).onLocalPosterPath(uri.getPath());
            }
        } else if (requestCode == 1 && resultCode == 4) {
            if (controller != null && controller instanceof EditMovieController && uri != null) {
                ((EditMovieController) controller).onLocalFanartPath(uri.getPath());
            }
        } else if (requestCode == 2) {
            if (controller != null && controller instanceof EditMovieController && uri != null) {
                ((EditMovieController) controller).onPosterImage(uri);
            }
        } else if (requestCode == 3) {
            if (controller != null && controller instanceof EditMovieController && uri != null) {
                ((EditMovieController) controller).onFanartImage(uri);
            }
        }
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first entry of grantResults is checked; an empty array or a denial does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意,执行操作
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 2);
                }
                break;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意,执行操作
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 3);
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
