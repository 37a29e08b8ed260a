/*
 * Wraps one android.hardware.Camera behind a process-wide instance. init creates that instance
 * once, open binds the camera to a preview surface, and startPreview and stopPreview toggle the
 * previewing flag. requestPreviewFrame asks for a single frame only while previewing. Every
 * instance method is synchronized, and close stops the preview before it releases the camera.
 */
package kit.base.scan.camera;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opened on the preview surface, it hands single preview frames to the
 * decoder on request.
 */
public final class ScanCamera {
    /**
     * Stays null until init runs, so getInstance called before init returns null.
     */
    private static ScanCamera instance;
    private Camera camera;
    private boolean previewing;

    private ScanCamera() {
    }

    public static void init(Application application) {
        if (instance == null) {
            instance = new ScanCamera();
        }
    }

    public static ScanCamera getInstance() {
        return instance;
    }

    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null on a device without a back-facing camera, and that case
            // becomes an IOException here.
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public synchronized void close() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback, so no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what: obj the NV21 bytes, arg1 x arg2 its size. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // The callback fires once per request, so the decoder must call again to get each
            // further frame.
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }
}
