/*
 * Runs a decode loop between the main thread and a background thread: the camera sends a preview
 * frame to the decode thread's handler, which decodes it with ZXing and posts SUCCEEDED or FAILED
 * back to this main-looper handler. A failure asks the camera for another frame, and a success
 * ends the loop and passes the result to the activity. The scanning flag is set by
 * restartPreviewAndDecode and cleared by a success or by stop, and it gates every reply.
 * Constructing the handler starts both the decode thread and the preview, and stop ends both.
 */
package kit.base.scan.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import kit.base.scan.camera.ScanCamera;
import renterix.me.activity.ScanActivity;

/**
 * Runs the scan on the main thread: asks the camera for frames, decodes each on its own thread
 * and hands the first code read to ScanActivity.handleDecode. Without formats it reads QR codes.
 */
public final class ScanHandler extends Handler {
    private static final int DECODE = 1;
    private static final int SUCCEEDED = 2;
    private static final int FAILED = 3;
    private final ScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("scan-decode");
    private final Handler decoder;
    /**
     * Cleared on success so that a later reply cannot reach the activity before
     * restartPreviewAndDecode is called.
     */
    private boolean scanning;

    public ScanHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Vector<BarcodeFormat> formats = decodeFormats;
        // A null or empty list falls back to QR_CODE alone.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // Built after start, because getLooper waits for the thread's looper; decode reads the
        // frame from obj, the width from arg1 and the height from arg2.
        decoder = new Handler(decodeThread.getLooper(), msg -> {
            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            return true;
        });
        ScanCamera.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    /** Scans again, e.g. after a code that was not understood. */
    public void restartPreviewAndDecode() {
        scanning = true;
        ScanCamera.getInstance().requestPreviewFrame(decoder, DECODE);
        activity.drawViewfinder();
    }

    public void stop() {
        scanning = false;
        ScanCamera.getInstance().stopPreview();
        decodeThread.quit();
        // A reply the decode thread posts after this is still dropped, since scanning is already
        // false.
        removeMessages(SUCCEEDED);
        removeMessages(FAILED);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs after every frame, read or not, so the next frame starts from a reset reader.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // After a success or stop, replies are ignored, so only the first code read reaches
        // handleDecode.
        if (!scanning) {
            return;
        }
        if (message.what == SUCCEEDED) {
            scanning = false;
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == FAILED) {
            // Asks for the next frame, which keeps the loop going until a code is read.
            ScanCamera.getInstance().requestPreviewFrame(decoder, DECODE);
        }
    }
}
