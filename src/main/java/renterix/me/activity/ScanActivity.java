/*
 * Scans QR codes with the camera and acts on the decoded text. getLayoutId reads the scan mode
 * from EXTRA_TYPE and picks the layout, and initController hands that mode to ScanController. The
 * camera opens once a surface exists, in onResume or surfaceCreated, and the decode handler built
 * then goes to the controller; onPause stops the handler and closes the camera. handleDecode sends
 * IP-mode results to a web page or a device connection, and MAC-mode results to adding or
 * resetting a device; any malformed payload shows the same unknown-result error.
 */
package renterix.me.activity;

import android.content.Intent;
import timber.log.Timber;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import kit.base.scan.camera.ScanCamera;
import kit.base.scan.decode.ScanHandler;

import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.controller.ScanController;
import renterix.me.phone.R;
import renterix.me.zxing.view.ViewfinderView;

/**
 * 二维码扫描页面
 */

public class ScanActivity extends BaseRxActivity implements
		SurfaceHolder.Callback {
	/**
	 * Scan modes passed via EXTRA_TYPE. Both MAC modes use the activity_scan_mac layout and expect
	 * a vidonmac payload. IP mode expects a renterix payload or a web link.
	 */
	public static int TYPE_IP_QR = 0;
	public static int TYPE_MAC_ADD = 1;
	public static int TYPE_MAC_RESET = 2;
	public static String EXTRA_TYPE = "ext.type";

	/**
	 * Set from the intent in getLayoutId; until then it holds TYPE_IP_QR.
	 */
	private int scanType = TYPE_IP_QR;
	/**
	 * Tracks whether the preview surface exists, so the camera opens in exactly one place: in
	 * onResume when the surface exists, in surfaceCreated otherwise.
	 */
	private boolean hasSurface;
	private renterix.me.zxing.view.ViewfinderView viewfinderView;
	/**
	 * Created when the camera opens, then stopped and cleared in onPause, so each resume builds a
	 * new one; getHandler returns null while paused.
	 */
	private ScanHandler captureHandler;
	/**
	 * These two are only ever assigned null, so ScanHandler always gets null formats and a null
	 * character set.
	 */
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
	private String characterSet;

	private TextView tipTextView1;
	private TextView tipTextView2;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 初始化相机管理
		ScanCamera.init(getApplication());

		viewfinderView = (renterix.me.zxing.view.ViewfinderView) findViewById(R.id.viewfinder_view);

		tipTextView1 = (TextView) findViewById(R.id.tip_textview1);
		tipTextView2 = (TextView) findViewById(R.id.tip_textview2);

		// scanType is assigned only in getLayoutId, so this check relies on that having run by
		// now. In reset mode both tip texts are hidden but still take up their space.
		if (scanType == TYPE_MAC_RESET) {
			tipTextView1.setVisibility(View.INVISIBLE);
			tipTextView2.setVisibility(View.INVISIBLE);
		}

		// Starts false, so the first onResume waits for surfaceCreated.
		hasSurface = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface outlived a pause, the camera opens now, because surfaceCreated will not
		// fire again for it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// 等待 surface 创建后再打开相机
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
	}

	// 初始化相机
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If opening throws, the method returns before any handler is created or passed to the
		// controller, so no decoding starts.
		try {
			// 打开相机
			ScanCamera.getInstance().open(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is reused; because onPause clears it, a new one is normally built on
		// each resume.
		if (captureHandler == null) {
			captureHandler = new ScanHandler(this, decodeFormats, characterSet);
		}

		// controller is always created as a ScanController in initController.
		if (controller != null) {
			((ScanController) controller).setHandler(captureHandler);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.stop();
			captureHandler = null;
		}
		// The handler is stopped first and the camera closed after; initCamera reopens both on the
		// next resume.
		ScanCamera.getInstance().close();// 关闭摄像头
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard means repeated callbacks open the camera only once per surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Marks the surface as gone, so the next onResume waits for surfaceCreated instead of
		// opening the camera.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Returns the live decode handler, or null before the camera opens and after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public void initController() {
		useStatusBar = false;
		controller = new ScanController(this, scanType);
	}

	@Override
	protected int getLayoutId() {
		// Both MAC modes share activity_scan_mac; every other value, including unknown ones, gets
		// activity_scan.
		scanType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_IP_QR);
		return (scanType == TYPE_MAC_ADD || scanType == TYPE_MAC_RESET) ? R.layout.activity_scan_mac
				: R.layout.activity_scan;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 判断扫描结果
	 *
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// 这里接收到消息
		String resultString = result.getText();
		Timber.e("handleDecode resultString%s", resultString);
		// Any other EXTRA_TYPE value drops the result without a message.
		if (scanType == TYPE_IP_QR) {
			handleIpResult(resultString);
		} else if (scanType == TYPE_MAC_ADD || scanType == TYPE_MAC_RESET) {
			handleMacResult(resultString);
		}
	}

	private void handleIpResult(String resultString) {
		// Checks run in order: empty text, then a link accepted by isTrustedLink, then the
		// renterix prefix; anything else is shown as an unknown result.
		if (TextUtils.isEmpty(resultString)) {
			((ScanController) controller)
					.showError(R.string.scan_result_error_unknow);
		} else if (isTrustedLink(resultString)) {
			// http or https links to the trusted host open in VIPWebViewActivity, and the
			// scanner closes.
			Intent intent = new Intent(this, VIPWebViewActivity.class);
			intent.putExtra("ext.vip.url", resultString);
			startActivity(intent);
			finish();
		} else if (!TextUtils.isEmpty(resultString)
				&& resultString.startsWith("renterix")) {
			resultString = resultString.replace("renterix",
					"");
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				String ip = jsonObject.getString("ip");
				jsonObject.getInt("port");
				if (TextUtils.isEmpty(ip)) {
					((ScanController) controller)
							.showError(R.string.scan_result_error_unknow);
				} else {
					if (controller != null
							&& controller instanceof ScanController) {
						((ScanController) controller).connect(ip,
								34080, true,
								"qrScan");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				((ScanController) controller)
						.showError(R.string.scan_result_error_unknow);
			}
		} else {
			((ScanController) controller)
					.showError(R.string.scan_result_error_unknow);
		}
	}

	/**
	 * Returns true only for http or https URIs, with the scheme compared case-insensitively, whose
	 * host equals pos.example ignoring case. A string that fails to parse gives false, and so does
	 * a relative URI, whose scheme is null.
	 */
	private static boolean isTrustedLink(String link) {
		try {
			URI uri = new URI(link);
			return ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
					&& "pos.example".equalsIgnoreCase(uri.getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	private void handleMacResult(String resultString) {
		// Follows the same order as IP mode: empty text, then the vidonmac prefix, which is
		// stripped wherever it occurs before the rest is parsed as JSON with a required mac
		// string.
		if (TextUtils.isEmpty(resultString)) {
			((ScanController) controller)
					.showError(R.string.scan_result_error_unknow);
		} else if (!TextUtils.isEmpty(resultString)
				&& resultString.startsWith("vidonmac")) {
			resultString = resultString.replace("vidonmac",
					"");
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				String mac = jsonObject.getString("mac");
				if (TextUtils.isEmpty(mac)) {
					((ScanController) controller)
							.showError(R.string.scan_result_error_unknow);
				} else {
					// TYPE_MAC_ADD adds the device; the only other mode that reaches here is
					// TYPE_MAC_RESET, which resets it.
					if (scanType == TYPE_MAC_ADD) {
						((ScanController) controller).addDevice(mac);
					} else {
						((ScanController) controller).resetDevice(mac);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				((ScanController) controller)
						.showError(R.string.scan_result_error_unknow);
			}
		} else {
			((ScanController) controller)
					.showError(R.string.scan_result_error_unknow);
		}
	}
}
