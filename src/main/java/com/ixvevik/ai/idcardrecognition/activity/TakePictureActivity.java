/*
 * Runs a camera screen that captures a card photo, crops it to a card-shaped region and passes the
 * saved image to a result screen. onCreate binds the views, then a background HandlerThread
 * attaches a SurfaceCallback. Its surfaceCreated opens the camera, configures JPEG capture and
 * starts the preview, and surfaceDestroyed releases the camera. A shutter tap runs
 * PhotoCaptureCallback, which rotates and crops the frame into cardBitmap and posts to
 * ResultHandler. ResultHandler saves the image and opens the result activity chosen by cardType.
 * Touches set a focus area, and the flash button toggles torch mode through the shared
 * cameraParameters.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.ixvevik.ai.idcardrecognition.view.DrawImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own autofocus callback: onTouchEvent passes this to focusAt, and onAutoFocus
 * only logs the outcome.
 */
public class TakePictureActivity extends Activity implements View.OnClickListener, Camera.AutoFocusCallback {
	private final static String TAG = "TakePictureActivity";
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private Camera camera;
	private Button takePictureButton;
	/**
	 * Read from the TAKE_PICTURE_CARD_TYPE extra; values 0 to 3 each select a result activity, and
	 * any other value means a capture starts nothing.
	 */
	private int cardType = -1;
	/**
	 * Stays null until surfaceCreated runs, so flash taps before the surface exists do nothing.
	 */
	private Camera.Parameters cameraParameters = null;
	private DrawImageView overlayView = null;
	private ImageButton flashButton = null;
	private boolean flashOn = false;
	private ResultHandler resultHandler = null;
	/**
	 * Written by PhotoCaptureCallback and read by ResultHandler when the success message arrives.
	 */
	private Bitmap cardBitmap = null;
	private Dialog progressDialog = null;

	// 获取角度
	private int getDisplayOrientation() {
		// Maps display rotation 0 to 3 to the degrees used for the preview, the captured bitmap
		// and touch mapping; for example, rotation 0 gives 90.
		int orientation = 0;
		int displayRotation = this.getWindowManager().getDefaultDisplay().getRotation();
		switch (displayRotation) {
			case 0:
				orientation = 90;
				break;
			case 1:
				orientation = 0;
				break;
			case 2:
				orientation = 270;
				break;
			case 3:
				orientation = 180;
				break;
		}

		return orientation;
	}

	private void initData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			cardType = getIntent().getExtras().getInt("TAKE_PICTURE_CARD_TYPE", -1);
			Log.i(TAG, "mTakeType is " + cardType);
		}

		// The callback is registered from this thread's looper; the message content is ignored, so
		// any message triggers registration.
		HandlerThread mThread = new HandlerThread("mmTakePhotoThread");
		mThread.start();
		Handler takePhotoHandler = new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				surfaceHolder.setKeepScreenOn(true);// 屏幕常亮
				surfaceHolder.addCallback(new SurfaceCallback());// 为SurfaceView的句柄添加一个回调函数
			}
		};
		takePhotoHandler.sendEmptyMessage(1);

		// Created here on the main thread in onCreate, so its messages are handled on the main
		// looper and can start activities.
		resultHandler = new ResultHandler();

		progressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
	}

	private void initViews() {
		overlayView = (DrawImageView) (findViewById(R.id.drawview));
		surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
		takePictureButton = (Button) this.findViewById(R.id.take_picture_button);
		takePictureButton.setOnClickListener(this);
		flashButton = (ImageButton) this.findViewById(R.id.flash_button);
		flashButton.setOnClickListener(this);
		flashButton.setImageResource(R.mipmap.close_flash_icon);
	}

	// 拍照回调
	private final class PhotoCaptureCallback implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// On null data or a failed decode, bitmap stays null and the else branch re-enables
			// the shutter and shows a toast.
			Bitmap bitmap = null;
			if (data != null) {
				// decode bytes to bitmap
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// 拿到图片后停止预览
				TakePictureActivity.this.camera.stopPreview();
			}

			if (bitmap != null) {
				// use matrix to set rotate
				Matrix matrix = new Matrix();
				matrix.postRotate((float) getDisplayOrientation());
				int heightB = bitmap.getHeight();
				Log.i(TAG, "Bitmap.getHeight is " + heightB);
				int widthB = bitmap.getWidth();
				Log.i(TAG, "Bitmap.getWidth is " + widthB);
				// With a 90 degree rotation the result is heightB wide and widthB tall, which the
				// crop below assumes.
				Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthB,
						heightB, matrix, true);

				// Crops a 1.585:1 card shape centred vertically. For a 1280x720 capture rotated
				// 90: x=120, widthF=480, heightF=(int)(480*1.585)=760, y=(int)(1280-760.8)/2=259.
				int x = heightB * 1 / 6;
				Log.i(TAG, "x is " + x);
				int y = (int)(widthB-2*heightB/3*1.585)/2;
				Log.i(TAG, "y is " + y);
				int widthF = heightB * 4 / 6;
				Log.i(TAG, "widthF is " + widthF);
				int heightF = (int)(2 * heightB/3 * 1.585);
				Log.i(TAG, "heightF is " + heightF);
				cardBitmap = Bitmap.createBitmap(rotaBitmap, x, y, widthF, heightF);
				Message msg = new Message();
				// arg1 1000 marks a successful crop; ResultHandler only navigates when it sees
				// this value.
				msg.arg1 = 1000;
				resultHandler.sendMessage(msg);
			} else {
				// The shutter was disabled in onClick, so this is the only path shown that
				// re-enables it.
				takePictureButton.setEnabled(true);
				Toast.makeText(TakePictureActivity.this, "\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class ResultHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			// The image is saved before arg1 is checked, so a save happens for every message
			// received.
			String mImagePath = Tools.saveBitmap(TakePictureActivity.this, cardBitmap);
			Log.i(TAG, "imagePath is " + mImagePath);
			if (msg.arg1 == 1000) {
				switch (cardType) {
					case 0:
						// Each case passes the saved path as IMAGE_PATH and finishes, so Back does
						// not return to the camera.
						Intent idCardResultIntent = new Intent(TakePictureActivity.this, IDCardResultActivity.class);
						idCardResultIntent.putExtra("IMAGE_PATH", mImagePath);
						startActivity(idCardResultIntent);
						finish();
						break;
					case 1:
						Intent bankCardResultIntent = new Intent(TakePictureActivity.this, BankCardResultActivity.class);
						bankCardResultIntent.putExtra("IMAGE_PATH", mImagePath);
						startActivity(bankCardResultIntent);
						finish();
						break;
					case 2:
						Intent driverCardResultIntent = new Intent(TakePictureActivity.this, DriverLicenseResultActivity.class);
						driverCardResultIntent.putExtra("IMAGE_PATH", mImagePath);
						startActivity(driverCardResultIntent);
						finish();
						break;
					case 3:
						Intent vehicleCardResultIntent = new Intent(TakePictureActivity.this, VehicleLicenseResultActivity.class);
						vehicleCardResultIntent.putExtra("IMAGE_PATH", mImagePath);
						startActivity(vehicleCardResultIntent);
						finish();
						break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();

		if (i == R.id.take_picture_button) {
			if (camera != null) {
				// Disabled to stop repeat captures while a picture is pending.
				takePictureButton.setEnabled(false);
				camera.takePicture(null, null, new PhotoCaptureCallback());
			}
		} else if (i == R.id.flash_button) {
			if (Tools.hasFlash(getPackageManager())) {
				if (camera != null) {
					if (cameraParameters != null) {
						// flashOn and the button icon are changed only after setParameters, so a
						// throw there leaves both unchanged.
						if (flashOn) {// 原来是打开的
							cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							camera.setParameters(cameraParameters);
							flashOn = false;
							flashButton.setImageResource(R.mipmap.close_flash_icon);
						} else {
							// Torch mode keeps the light on continuously during preview, not just
							// at capture.
							cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(cameraParameters);
							flashOn = true;
							flashButton.setImageResource(R.mipmap.open_flash_icon);
						}
					}
				}
			}
		}
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {
		// Surface变化时调用该方法
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		// Surface创建时打开相机并开始预览
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// The no-argument open uses the first back-facing camera, or returns null when
				// there is none.
				camera = Camera.open();
				if (camera != null) {
					cameraParameters = camera.getParameters();
					List<Camera.Size> pictureSizes = cameraParameters
							.getSupportedPictureSizes();
					for (int i = 0; i < pictureSizes.size(); i++) {
						Log.i(TAG, "support picture size is " + "height:"
								+ pictureSizes.get(i).height + " width:"
								+ pictureSizes.get(i).width);
					}
					List<Camera.Size> mPreviewSizes = cameraParameters
							.getSupportedPreviewSizes();
					for (int i = 0; i < mPreviewSizes.size(); i++) {
						Log.i(TAG, "support preview size is " + "height:"
								+ mPreviewSizes.get(i).height + " width:"
								+ mPreviewSizes.get(i).width);
					}
					cameraParameters.setPictureFormat(ImageFormat.JPEG);
					// The fixed 1280x720 size is not checked against the logged sizes; if
					// setParameters rejects it, the catch re-reads the parameters the camera
					// actually uses.
					cameraParameters.setPictureSize(1280, 720);
					cameraParameters.setJpegQuality(90);
					cameraParameters.setFocusMode("auto");
					try {
						camera.setParameters(cameraParameters);
					} catch (RuntimeException e) {
						e.printStackTrace();
						cameraParameters = camera.getParameters();
					}
					// The display must be attached before startPreview; the orientation is set
					// from the current display rotation.
					camera.setPreviewDisplay(holder);
					camera.setDisplayOrientation(getDisplayOrientation());
					camera.startPreview();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Surface销毁时释放相机
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				// Nulling the field makes onClick and focusAt skip camera calls after release.
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			Log.i(TAG, "onAutoFocus():: focus success!");
		} else {
			Log.e(TAG, "onAutoFocus():: focus fail!");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fragment_take_picture);
		// 设置全屏 隐藏状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Focus is requested only when the finger lifts; returning true consumes every touch
		// event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Point touchPoint = new Point((int) event.getX(), (int) event.getY());
			focusAt(touchPoint, this);
		}
		return true;
	}

	protected void focusAt(Point p, Camera.AutoFocusCallback onFocusListener) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			int maxFocusAreaCount = parameters.getMaxNumFocusAreas();
			// Without focus-area support, only a plain autofocus on the current settings is run.
			if (maxFocusAreaCount <= 0) {
				try {
					camera.autoFocus(onFocusListener);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				return;
			}

			// Any pending focus is cancelled before new areas are set.
			camera.cancelAutoFocus();

			List<Camera.Area> areas = new ArrayList<>();
			int halfWidth = 300;
			int halfHeight = 300;
			// The matrix maps camera area coordinates (-1000 to 1000) to view pixels by rotating,
			// scaling by size/2000 and moving to the view centre; its inverse maps the touch into
			// camera space. On a 1080x1920 view with 90 degrees, a touch at (0,0) maps to
			// (-1000,1000).
			Matrix matrix = new Matrix();
			matrix.postRotate(getDisplayOrientation());
			matrix.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
			matrix.postTranslate(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
			Matrix inverse = new Matrix();
			matrix.invert(inverse);
			float[] point = {p.x, p.y};
			inverse.mapPoints(point);
			int left = (int) point[0] - halfWidth;
			int right = (int) point[0] + halfWidth;
			int top = (int) point[1] - halfHeight;
			int bottom = (int) point[1] + halfHeight;
			// Only the outer edges are clamped. The (0,0) example gives left -1300 clamped to
			// -1000, right -700, top 700 and bottom 1300 clamped to 1000.
			if (left < -1000) {
				left = -1000;
			}
			if (top < -1000) {
				top = -1000;
			}
			if (right > 1000) {
				right = 1000;
			}
			if (bottom > 1000) {
				bottom = 1000;
			}
			areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
			parameters.setFocusAreas(areas);

			try {
				// A rejected area is logged, and autofocus is still attempted with the previous
				// settings.
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				camera.autoFocus(onFocusListener);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

}
