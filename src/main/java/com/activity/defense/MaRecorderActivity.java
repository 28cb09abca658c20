/*
 * Lets the user raise a one-key alarm carrying their position and, if they choose, a short clip
 * from camera 0 and the microphone. Baidu location fixes and map or POI taps all end in
 * locationMap, which stores the coordinates the alarm request later sends. In the recording view
 * the start image opens a native RecordCore handle. onPreviewFrame feeds it cropped, rotated,
 * time-stamped YUV frames and AudioThread feeds it PCM, until a ten-second countdown or a tap
 * posts CMD_STOP. A successful alarm reply either uploads the saved file to the server the reply
 * names or just finishes the screen.
 */
package com.activity.defense;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.seldeto.api.RecordCore;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructTransAlarmVideo;
import com.tech.util.ButtonUtil;
import com.tech.util.ToastUtil;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.AppUtil;
import com.util.FileUtil;
import com.util.PermissionHelper;
import com.util.PermissionInterface;
import com.util.SharedPreferencesUtil;
import com.view.UpLoadVideoFile;
import com.view.YuvDraw;
import com.view.YuvSurface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;

public class MaRecorderActivity extends MaBaseActivity
		implements SurfaceHolder.Callback, Camera.PictureCallback, Camera.PreviewCallback, PermissionInterface {
	/**
	 * Message codes for m_handlerUi, which changes views on behalf of the countdown thread and the
	 * upload listener; network replies arrive on m_handler instead.
	 */
	private final int CMD_STOP = 2;
	private final int CMD_RECORD = 3;
	private final int CMD_UPLOAD_VIDEO_START = 4;
	private final int CMD_UPLOAD_VIDEO_SUCCESS = 5;
	private final int CMD_UPLOAD_VIDEO_FAIL = 6;
	private final int CMD_UPDATE_TIME = 7;
	private final int CMD_UPDATE_RECORD = 8;
	private final int CMD_ONE_KEY_ALARM = 9;

	private MapView m_mapBaiduView;
	private BaiduMap m_baiduMap;
	private GeoCoder m_geoCoder;
	/**
	 * Set by a POI tap so that the next successful reverse-geocode result appends m_strAddress,
	 * the POI name in parentheses, to the returned address.
	 */
	private boolean m_bIsMapPoiClick;
	private String m_strAddress;

	private YuvSurface m_yuvSurface;
	private ProgressBar m_pbUpload;
	private LinearLayout m_llLocation;
	private Button m_btnLocation, m_btnRecord, m_btnUpload, m_btnRight;
	private ImageView m_ivStart;
	private TextView m_tvCoordinate, m_tvAddress, m_tvUpload, m_tvExplain, m_tvTime;

	private ImageButton m_ibLeft;

	/**
	 * Configured once in createAudioRecord and reused. startRecord starts it and stopRecord stops
	 * it, so several recordings in one visit share it until onDestroy releases it.
	 */
	private AudioRecord m_audioRecord;
	private int m_s32RecordBufferSize;
	/**
	 * Read without the lock by onPreviewFrame, the countdown thread and AudioThread's loop, hence
	 * volatile; true only from the end of startRecord until stopRecord.
	 */
	private volatile boolean m_bIsRecording;

	/**
	 * VIDEO is the preview size requested in surfaceChanged and assumed by the frame math in
	 * onPreviewFrame. SAVE is the size of each frame after cropping and rotation, as given to
	 * RMSetFileInfo.
	 */
	private int VIDEO_WIDTH = 320, VIDEO_HEIGHT = 240;
	private int SAVE_WIDTH = 240, SAVE_HEIGHT = 180;
	/**
	 * m_strAlarmId is the creation time in milliseconds and serves as the base file name for both
	 * the video and the picture; m_strPath is the video file of the latest recording.
	 */
	private String m_strPath, m_strAlarmId;
	/**
	 * Native recorder handle from RecordCore; 0 whenever no recording is open.
	 */
	private long m_s64Handle;

	/**
	 * Set by startRecord and not reset by stopRecord or cancel. Once any recording has begun, a
	 * successful alarm reply therefore uploads m_strPath instead of finishing at once.
	 */
	private boolean m_bIsRecord;

	private UpLoadVideoFile m_upLoadVideoFile;
	/**
	 * Latest upload percentage, written by the upload listener and read by the CMD_UPDATE_RECORD
	 * case.
	 */
	private int m_s32PerVideo;

	private ImageView m_ivLoading;
	private AnimationDrawable m_loadAnim;

	/**
	 * Countdown seconds left. The countdown thread decrements it, and stopRecording zeroes it to
	 * end that thread early.
	 */
	private int m_s32Second;

	private SurfaceView m_surfaceView;
	private SurfaceHolder m_surfaceHolder;
	private Camera m_camera;
	/**
	 * Tracks whether startPreview has run, so surfaceChanged stops the old preview before changing
	 * parameters.
	 */
	private boolean m_bIsPreviewRunning;

	/**
	 * Last position shown by locationMap. Both stay 0.0 until a first fix or tap arrives, and in
	 * that case 0.0 is what sendOneKeyAlarm sends.
	 */
	private double m_dCurrentLa, m_dCurrentLo;
	private LocationClient m_locationClient;
	private PermissionHelper mPermissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_recorder);
		initMap();
		initView();
		createAudioRecord();
		// Fixed for the life of this screen, so a second recording here writes to the same video
		// file name as the first.
		m_strAlarmId = "" + System.currentTimeMillis();
		initCamera();

		// Alarm dialogs stay off while this screen is open; onDestroy turns them back on.
		MaApplication.setIsShowAlarmDialog(false);
		// m_handler receives NetManage replies, including the OneKeyAlarm result; onResume
		// registers it again.
		NetManage.getSingleton().registerHandler(m_handler);
		mPermissionHelper = new PermissionHelper(this, this);
		mPermissionHelper.requestPermissions();
	}

	private void initView() {
		m_yuvSurface = (YuvSurface) findViewById(R.id.ys_video);
		m_pbUpload = (ProgressBar) findViewById(R.id.pb_upload);
		m_llLocation = (LinearLayout) findViewById(R.id.ll_location);
		m_tvCoordinate = (TextView) findViewById(R.id.tv_coordinate);
		m_tvAddress = (TextView) findViewById(R.id.tv_address);
		m_tvUpload = (TextView) findViewById(R.id.tv_upload);
		m_tvExplain = (TextView) findViewById(R.id.tv_explain);
		m_tvTime = (TextView) findViewById(R.id.tv_time);

		m_surfaceView = (SurfaceView) findViewById(R.id.sf_camera);
		m_ivStart = (ImageView) ViewUtil.setViewListener(this, R.id.iv_start, m_onClickListener);

		m_btnLocation = ButtonUtil.setButtonListener(this, R.id.btn_location, m_onClickListener);
		m_btnRecord = ButtonUtil.setButtonListener(this, R.id.btn_record, m_onClickListener);
		m_btnUpload = ButtonUtil.setButtonListener(this, R.id.btn_upload, m_onClickListener);
		m_btnRight = ButtonUtil.setButtonListener(this, R.id.btn_right, m_onClickListener);
		m_btnRight.setText(R.string.all_cancel);

		m_tvExplain.setText(R.string.recorder_start_recording);
		// The start image only responds in the recording view: showRecordUI enables it and
		// showLocationUI disables it again.
		m_ivStart.setClickable(false);

		m_ibLeft = (ImageButton) ViewUtil.setViewListener(this, R.id.ib_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_ivLoading = (ImageView) findViewById(R.id.iv_more);
		m_ivLoading.setImageResource(android.R.color.transparent);
		m_ivLoading.setBackgroundResource(R.drawable.loading_anim);
		m_loadAnim = (AnimationDrawable) m_ivLoading.getBackground();
	}

	/**
	 * Starts the Baidu location client in high-accuracy mode with GPS on and address lookup
	 * enabled. Each fix reaches BaiDuLocationListener, which hands it to locationMap. Coordinates
	 * are requested as bd09ll so that they match the Baidu map the marker is drawn on.
	 */
	private void initLbs() {
		m_locationClient = new LocationClient(this);
		m_locationClient.registerLocationListener(new BaiDuLocationListener());
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式,三选一
		locationOption.setCoorType("bd09ll"); // 设置返回值的坐标类型.
		locationOption.setScanSpan(0); // 设置发起定位请求的间隔时间
		locationOption.setIsNeedAddress(true);
		locationOption.setOpenGps(true);
		locationOption.setLocationNotify(true);
		locationOption.setIsNeedLocationDescribe(false);
		locationOption.setIsNeedLocationPoiList(false);
		locationOption.setIgnoreKillProcess(false);// 停止服务后是否杀死定位进程
		locationOption.SetIgnoreCacheException(true);
		locationOption.setEnableSimulateGps(false); // 是否需要过滤gps仿真
		m_locationClient.setLocOption(locationOption);
		m_locationClient.start(); // 开启定位SDK
		m_locationClient.requestLocation(); // 获取位置信息
	}

	/**
	 * initLbs runs first, so location is already starting before the map view is looked up. Map
	 * taps and POI taps each trigger a reverse geocode, and its result, through the listener
	 * below, redraws the marker and address via locationMap.
	 */
	private void initMap() {
		initLbs();
		m_mapBaiduView = (MapView) findViewById(R.id.map_baidu);
		m_baiduMap = m_mapBaiduView.getMap();
		m_mapBaiduView.setZOrderMediaOverlay(true);
		m_baiduMap.setMyLocationEnabled(true);

		m_geoCoder = GeoCoder.newInstance();
		m_geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
					// m_bIsMapPoiClick is cleared on a successful result and by an ordinary map
					// tap, so a failed POI lookup leaves no name for the next address.
					if (m_bIsMapPoiClick) {
						// 地图上拾取定位
						locationMap(result.getLocation().latitude, result.getLocation().longitude,
								result.getAddress() + m_strAddress);
						m_bIsMapPoiClick = false;
					} else {
						// 百度定位，和移动地图，定位返回
						locationMap(result.getLocation().latitude, result.getLocation().longitude, result.getAddress());
					}
				}
			}
		});

		m_baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				String strName = mapPoi.getName();
				// Example: a POI named Library gives m_strAddress "(Library)", so a result address
				// "1 Main Road" is shown as "1 Main Road(Library)".
				m_strAddress = "(" + strName + ")";
				m_bIsMapPoiClick = true;
				m_geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapPoi.getPosition()));
				return true;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				m_bIsMapPoiClick = false;
				m_geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			}
		});
	}

	/**
	 * The holder's callbacks surfaceCreated, surfaceChanged and surfaceDestroyed drive the camera,
	 * which is opened, configured and released as the preview surface comes and goes.
	 */
	@SuppressWarnings("deprecation")
	private void initCamera() {
		// 实例化SurfaceHolder
		m_surfaceHolder = m_surfaceView.getHolder();
		// 添加回调
		m_surfaceHolder.addCallback(this);
		// 设置SurfaceHolder对象的Type。
		m_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Registers m_handler again on each resume, after onCreate has already done so, and resumes
	 * the map view that onPause paused.
	 */
	protected void onResume() {
		NetManage.getSingleton().registerHandler(m_handler);
		m_mapBaiduView.onResume();
		super.onResume();
	}

	protected void onPause() {
		m_mapBaiduView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A recording still running is stopped first, so the native handle is closed and
		// AudioThread's loop is told to end before the AudioRecord is released.
		if (m_bIsRecording) {
			stopRecord();
		}
		m_audioRecord.release();
		m_geoCoder.destroy();
		m_locationClient.stop();
		m_baiduMap.setMyLocationEnabled(false);
		m_mapBaiduView.onDestroy();
		m_mapBaiduView = null;
		MaApplication.setIsShowAlarmDialog(true);
		super.onDestroy();
	}

	/**
	 * Switches to the recording view: the map is paused and cleared, the start image becomes
	 * clickable, and the cancel button replaces the back button.
	 */
	private void showRecordUI() {
		m_mapBaiduView.onPause();
		m_baiduMap.clear();
		m_ivStart.setClickable(true);
		// Widens the location panel by one window width and moves its left edge right by the same
		// amount. showLocationUI subtracts that amount from the current values, so each call to
		// one must be paired with one call to the other or the panel drifts.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) m_llLocation.getLayoutParams();
		layoutParams.width += ViewUtil.getWindowWidth();
		layoutParams.leftMargin += ViewUtil.getWindowWidth();
		m_llLocation.setLayoutParams(layoutParams);
		m_ibLeft.setVisibility(View.GONE);
		m_btnRight.setVisibility(View.VISIBLE);
	}

	/**
	 * Common end point for location fixes and reverse-geocode results. It stores the coordinates
	 * for the alarm, moves the marker, and writes the rounded coordinates and the address text.
	 */
	private void locationMap(double dLa, double dLo, String strAddress) {
		m_dCurrentLa = dLa;
		m_dCurrentLo = dLo;
		showMap(dLa, dLo);
		String strCoordinate = getString(R.string.recorder_coordinates);
		strCoordinate = strCoordinate + round(dLa, 6) + "," + round(dLo, 6);
		m_tvCoordinate.setText(strCoordinate);
		String strAddr = getString(R.string.recorder_address);
		strAddr = strAddr + strAddress;
		m_tvAddress.setText(strAddr);
	}

	/**
	 * Keeps at most s32Len fraction digits, rounds away from zero and drops trailing zeros. With
	 * 6, 39.1234561 becomes "39.123457" and -116.4039841 becomes "-116.403985". The default
	 * DecimalFormat follows the device locale for its separators.
	 */
	private String round(double dNum, int s32Len) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(s32Len);
		df.setRoundingMode(RoundingMode.UP);
		return df.format(dNum);
	}

	/**
	 * The native handle is opened later by the CMD_RECORD case on the UI thread. A background
	 * thread counts ten one-second ticks and posts CMD_STOP if recording is still on afterwards.
	 */
	private void startRecording() {
		m_handlerUi.sendEmptyMessage(CMD_RECORD);

		m_s32Second = 10;
		// 倒计时
		(new Thread(new Runnable() {
			@Override
			public void run() {
				// Post-decrement: starting at 10, the loop runs ten times and the ticks show 9, 8,
				// down to 0, because the value is already lowered when CMD_UPDATE_TIME reads it.
				// Setting the count to 0 elsewhere ends the loop after the current sleep.
				while (m_s32Second-- > 0) {
					m_handlerUi.sendEmptyMessage(CMD_UPDATE_TIME);
					SystemClock.sleep(1000);
				}
				// If the user has already stopped, m_bIsRecording is false and no second CMD_STOP
				// is posted.
				if (m_bIsRecording) {
					m_handlerUi.sendEmptyMessage(CMD_STOP);
				}
			}
		})).start();
	}

	/**
	 * Resets the countdown views and ends the countdown thread. It does not touch the native
	 * recorder, which stopRecord closes.
	 */
	private void stopRecording() {
		m_s32Second = 0;
		m_tvTime.setText("");
		m_tvExplain.setText(R.string.recorder_start_recording);
		m_ivStart.setImageResource(R.drawable.replay_play);
	}

	/**
	 * Clears all overlays so that only one marker shows. The bounds hold a single point, so
	 * animating to them centres the map on it; the zoom is then set to 18.
	 */
	private void showMap(double dLa, double dLo) {
		m_baiduMap.clear();
		// 定义Maker坐标点
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// 定义地图状态
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng ll = new LatLng(dLa, dLo);
		// 设置marker图标
		MarkerOptions option = new MarkerOptions().icon(bitmap).position(ll);
		m_baiduMap.addOverlay(option);
		builder.include(ll);
		MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLngBounds(builder.build());
		m_baiduMap.animateMapStatus(u1);
		MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(18f);
		m_baiduMap.setMapStatus(u2);
	}

	/**
	 * Shows the loading animation and sends the OneKeyAlarm request with the account, device UUID,
	 * user id and last stored coordinates; the reply comes back to m_handler.
	 */
	private void sendOneKeyAlarm() {
		changeState(1);
		String strUuid = AppUtil.getDeviceUuid();
		HashMap<String, String> hmInfo = new HashMap<>();
		hmInfo.put("Account", XmlDevice.setStrValue(MaApplication.getAccount()));
		hmInfo.put("IdentityId", XmlDevice.setStrValue(strUuid));
		hmInfo.put("AlarmId", XmlDevice.setStrValue(MaApplication.getAccount()));
		hmInfo.put("UserDbId", XmlDevice.setS32Value(SharedPreferencesUtil.getUserDbId()));
		hmInfo.put("Event", XmlDevice.setStrValue("1915"));
		hmInfo.put("Latitude", XmlDevice.setStrValue("" + m_dCurrentLa));
		hmInfo.put("Longitude", XmlDevice.setStrValue("" + m_dCurrentLo));
		hmInfo.put("Height", XmlDevice.setS32Value(0));

		byte[] btSend = XmlDevice.setSimplePara("Pat", "OneKeyAlarm", hmInfo);
		NetManage.getSingleton().reqTap(btSend, 3746);
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_location:
				// 单次定位
				m_locationClient.requestLocation();
				break;
			case R.id.btn_record:
				// 移动地图
				showRecordUI();
				break;
			// Cancel returns to the location view. When a recording is running, it is closed and
			// reported as saved, the same steps CMD_STOP takes.
			case R.id.btn_right:
				showLocationUI();
				if (m_bIsRecording) {
					stopRecord();
					m_btnRecord.setText(R.string.recorder_video_recording_success);
					ToastUtil.showTips(R.string.recorder_video_recording_success);
					stopRecording();
				}
				break;
			// The buttons are disabled so the alarm cannot be sent again, or a recording started,
			// once the request is out.
			case R.id.btn_upload:
				sendOneKeyAlarm();
				m_btnUpload.setClickable(false);
				m_ivStart.setClickable(false);
				m_btnRecord.setClickable(false);
				m_btnLocation.setClickable(false);
				break;
			// Toggles recording. Stopping goes through CMD_STOP, so it follows the same path as
			// the countdown's timeout.
			case R.id.iv_start:
				if (m_bIsRecording) {
					m_handlerUi.sendEmptyMessage(CMD_STOP);
				} else {
					startRecording();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles network replies: code 4660 carries a parsed XML StructDocument, and only a reply
	 * whose last label is OneKeyAlarm is acted on.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4660:
				StructDocument document = (StructDocument) msg.obj;
				Document doc = document.getDocument();
				String[] strArray = document.getArrayLabels();
				if ("OneKeyAlarm".equals(strArray[strArray.length - 1])) {
					// A failed reply hides the loading animation and shows the failure. The buttons
					// disabled when upload was pressed stay disabled.
					changeState(2);
					if (XmlDevice.parseReqIsSuccess(doc, strArray)) {
						// The reply names the HTTP upload server (Ip, Port) plus a database
						// address and an alarm number for the upload. The file at m_strPath is
						// sent, and progress comes back through m_onUpLoadListener.
						if (m_bIsRecord) {
							HashMap<String, String> hmInfo = XmlDevice.parseThird(doc);
							String strDomain = XmlDevice.getStrValue(hmInfo.get("Ip"));
							int s32HttpPort = XmlDevice.getS32Value(hmInfo.get("Port"));
							String strDbIp = XmlDevice.getStrValue(hmInfo.get("DbIp"));
							int s32Port = XmlDevice.getS32Value(hmInfo.get("DbPort"));
							String strAlarmNumber = XmlDevice.getStrValue(hmInfo.get("AlarmNumber"));
							m_upLoadVideoFile = new UpLoadVideoFile();
							m_upLoadVideoFile.setOnUpLoadListener(m_onUpLoadListener);
							StructNetInfo netInfo = new StructNetInfo();
							netInfo.setDomain(strDomain);
							netInfo.setPort(s32HttpPort);
							m_upLoadVideoFile.setNetInfo(netInfo);

							StructTransAlarmVideo alarmVideo = new StructTransAlarmVideo();
							alarmVideo.setAccount(MaApplication.getAccount());
							alarmVideo.setAlarmNumber(strAlarmNumber);
							alarmVideo.setDbIp(strDbIp);
							alarmVideo.setDbPort(s32Port);
							m_upLoadVideoFile.SetTransAlarmVideo(alarmVideo);
							m_upLoadVideoFile.start(m_strPath);
						} else {
							m_handlerUi.sendEmptyMessage(CMD_ONE_KEY_ALARM);
						}
					} else {
						XmlDevice.showXmlResultToastTips(doc, strArray);
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * The flag is cleared, under the lock AudioThread enqueues under, before the native handle is
	 * stopped and closed, because onPreviewFrame and AudioThread only enqueue into m_s64Handle
	 * while it is set.
	 */
	protected synchronized void stopRecord() {
		m_audioRecord.stop();
		m_bIsRecording = false;
		RecordCore.RMStopRun(m_s64Handle);
		RecordCore.RMCloseHandle(m_s64Handle);
		m_s64Handle = 0;
	}

	/**
	 * Order matters here. The native handle is opened, given its file and started, and the
	 * microphone is started, all before m_bIsRecording is set, so no frame or audio buffer is
	 * queued into a handle that is not ready. AudioThread starts last because its loop exits at
	 * once while the flag is false.
	 */
	protected void startRecord() {
		m_bIsRecord = true;
		m_strPath = getLocalVideoPath();
		m_s64Handle = RecordCore.RMOpenHandle();
		RecordCore.RMSetFileInfo(m_s64Handle, m_strPath, SAVE_WIDTH, SAVE_HEIGHT);
		RecordCore.RMStartRun(m_s64Handle);

		m_audioRecord.startRecording();
		m_bIsRecording = true;
		new Thread(new AudioThread()).start();
	}

	@SuppressWarnings("deprecation")
	public void createAudioRecord() {
		int s32SampleRateInHz = 8000;
		int s32ChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int s32AudioFormat = AudioFormat.ENCODING_PCM_16BIT;
		m_s32RecordBufferSize = AudioRecord.getMinBufferSize(s32SampleRateInHz, s32ChannelConfig, s32AudioFormat);
		m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, s32SampleRateInHz, s32ChannelConfig,
				s32AudioFormat, m_s32RecordBufferSize);
	}

	class AudioThread implements Runnable {
		@Override
		public void run() {
			try {
				// 320 bytes is 160 samples, which is 20 ms of audio in this format.
				byte[] btReadBuffer = new byte[320];
				while (m_bIsRecording) {
					int s32ReadSize = m_audioRecord.read(btReadBuffer, 0, btReadBuffer.length);
					// ERROR_INVALID_OPERATION is returned while the recorder is not usable; the
					// thread then waits 5 ms and retries for as long as the flag holds.
					if (AudioRecord.ERROR_INVALID_OPERATION != s32ReadSize) {
						synchronized (MaRecorderActivity.this) {
							// Re-checked under the lock because stopRecord may have cleared the
							// flag and closed the handle after the loop test. Other negative error
							// codes are skipped by the size test.
							if (s32ReadSize > 0 && m_bIsRecording) {
								RecordCore.RMEnqueuePcm(m_s64Handle, btReadBuffer, s32ReadSize);
							}
						}
					} else {
						Thread.sleep(5);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (m_bIsRecording) {
			Calendar calendar = Calendar.getInstance();
			int s32Year = calendar.get(Calendar.YEAR);
			int s32Month = calendar.get(Calendar.MONTH) + 1;
			int s32Day = calendar.get(Calendar.DAY_OF_MONTH);
			int s32Hour = calendar.get(Calendar.HOUR_OF_DAY);
			int s32Minute = calendar.get(Calendar.MINUTE);
			int s32Second = calendar.get(Calendar.SECOND);
			// Month is incremented because Calendar.MONTH counts from 0; the stamp has the form
			// MM-dd HH:mm:ss.
			String strTime = String.format("%02d-%02d %02d:%02d:%02d", s32Month, s32Day, s32Hour, s32Minute, s32Second);
			int s32w, s32h, s32dstw, s32dsth;
			// The crop uses the save sizes swapped, SAVE_HEIGHT wide and SAVE_WIDTH tall, so that
			// after rotation the frame is SAVE_WIDTH × SAVE_HEIGHT.
			s32w = VIDEO_WIDTH;
			s32h = VIDEO_HEIGHT;
			s32dstw = SAVE_HEIGHT;
			s32dsth = SAVE_WIDTH;
			// Centring offsets are (320 − 180) / 2 = 70 and (240 − 240) / 2 = 0. s32DstLen is
			// 43200 luma bytes; in the 64800-byte output, U starts at 43200 and V at s32UvFlag =
			// 54000.
			int s32x = (s32w - s32dstw) / 2;
			int s32y = (s32h - s32dsth) / 2;
			int s32DstLen = s32dstw * s32dsth;
			int s32UvFlag = s32DstLen * 5 / 4;
			int s32Len = s32w * s32h;

			int s32UvLen = s32Len / 4;
			// Only the 76800 luma bytes are copied as they are. The loop below splits NV21's
			// interleaved V,U pairs so that U fills the plane after luma and V the plane after
			// that, 19200 bytes each.
			byte[] btNv21Data = new byte[data.length];
			System.arraycopy(data, 0, btNv21Data, 0, s32Len);
			// 将交错的VU分量拆分为独立的U、V平面
			for (int i = 0; i < s32UvLen; i++) {
				btNv21Data[s32Len + s32UvLen + i] = data[s32Len + i * 2];
				btNv21Data[s32Len + i] = data[s32Len + i * 2 + 1];
			}

			// 从画面中心裁剪
			byte[] btDstDataSd = new byte[s32DstLen * 3 / 2];
			for (int i = 0; i < s32dstw; i++) {
				for (int j = 0; j < s32dsth; j++) {
					int s32SrcX = s32x + i;
					int s32SrcY = s32y + j;
					int s32Index = s32SrcY * s32w + s32SrcX;
					int s32I = j * s32dstw + i;
					btDstDataSd[s32I] = btNv21Data[s32Index];
					// Chroma is written once per 2 × 2 block, at the pixel with odd source
					// coordinates. Because the x offset 70 is even, those pixels are the ones with
					// odd i and odd j in the crop.
					if (1 == (s32SrcX % 2) && 1 == (s32SrcY % 2)) {
						int s32UvStart = s32Len + (s32w >> 1) * (s32SrcY >> 1) + (s32SrcX >> 1);
						btDstDataSd[s32DstLen + s32dstw / 2 * (j / 2) + i / 2] = btNv21Data[s32UvStart];
						btDstDataSd[s32UvFlag + s32dstw / 2 * (j / 2) + i / 2] = btNv21Data[s32UvStart
								+ s32UvLen];
					}
				}
			}

			// 旋转Y分量
			byte[] rotaBytes = new byte[btDstDataSd.length];
			// Luma rotation: output row i is column i of the crop read from bottom to top, giving
			// 180 rows of 240 bytes.
			int k = 0;
			for (int i = 0; i < s32dstw; i++) {
				int nPos = s32DstLen;
				for (int j = 0; j < s32dsth; j++) {
					nPos -= s32dstw;
					rotaBytes[k] = btDstDataSd[nPos + i];
					k++;
				}
			}

			// 旋转U、V分量
			int nHalfSize = s32DstLen / 4;
			// Applies the same rotation to the 90 × 120 chroma planes of 10800 bytes each. U and V
			// move in one pass, since V sits nHalfSize after U in both buffers.
			int nHalfWidth = s32dstw / 2;
			int nHalfHeight = s32dsth / 2;
			k = s32DstLen;
			for (int i = 0; i < nHalfWidth; i++) {
				int nPos = s32DstLen + nHalfSize;
				for (int j = 0; j < nHalfHeight; j++) {
					nPos -= nHalfWidth;
					int nSrcIndex = nPos + i;
					rotaBytes[k] = btDstDataSd[nSrcIndex];
					rotaBytes[k + nHalfSize] = btDstDataSd[nSrcIndex + nHalfSize];
					k++;
				}
			}

			// The time is drawn into the rotated frame, passed with its 240 × 180 dimensions,
			// before the frame is queued and displayed, so both the file and the screen carry it.
			YuvDraw.yuv420DrawString(rotaBytes, strTime, 2, 2, 1, s32dsth, s32dstw);
			if (m_bIsRecord) {
				RecordCore.RMEnqueueYuv(m_s64Handle, rotaBytes, rotaBytes.length);
			}
			m_yuvSurface.refresh(rotaBytes, s32dsth, s32dstw);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float sx = ((float) VIDEO_WIDTH / width);
			float sy = ((float) VIDEO_HEIGHT / height);
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy);
			Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			File file = new File(getLocalPicPath());
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (m_camera == null) {
			return;
		}
		// The preview has to be stopped before its parameters change.
		if (m_bIsPreviewRunning) {
			m_camera.stopPreview();
		}
		Camera.Parameters parameters = m_camera.getParameters();
		if (parameters.get("preview-size-values") == null) {
			parameters.get("preview-size-value");
		}
		parameters.setPreviewFormat(ImageFormat.NV21);
		parameters.setPreviewSize(VIDEO_WIDTH, VIDEO_HEIGHT);
		m_camera.setParameters(parameters);
		// 注意,回调函数是Camera.PreviewCallback,而不是Camera.Preview.Callback
		m_camera.setPreviewCallback(this);
		// Rotates only the on-screen preview. Preview callback data keeps the sensor orientation,
		// which is why onPreviewFrame rotates frames itself.
		m_camera.setDisplayOrientation(90);
		try {
			m_camera.setPreviewDisplay(holder);// 用于开启实时预览
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_camera.startPreview();
		m_bIsPreviewRunning = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			m_camera = Camera.open(0);
		} catch (Exception e) {
			e.printStackTrace();
			m_btnRecord.setClickable(false);
			m_btnRecord.setBackgroundResource(R.drawable.bg_login_on);
			m_ivStart.setClickable(false);
			mPermissionHelper.requestPermissions();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (m_camera != null) {
			// The callback is removed before the camera is stopped and released, so onPreviewFrame
			// receives no frame from a released camera.
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_bIsPreviewRunning = false;
			m_camera.release();
			m_camera = null;
		}
	}

	/**
	 * Builds "<upload dir>/<m_strAlarmId>.264", creating the directory if needed. getLocalPicPath
	 * does the same with ".jpg", so both files share a base name.
	 */
	public String getLocalVideoPath() {
		String strPath = FileUtil.getUpLoadPath() + "/";
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strPath + m_strAlarmId + ".264";
	}

	public String getLocalPicPath() {
		String strPath = FileUtil.getUpLoadPath() + "/";
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strPath + m_strAlarmId + ".jpg";
	}

	/**
	 * Forwards upload events to m_handlerUi so that views change only there. The progress value is
	 * stored first, so CMD_UPDATE_RECORD reads the latest one.
	 */
	UpLoadVideoFile.OnUpLoadListener m_onUpLoadListener = new UpLoadVideoFile.OnUpLoadListener() {
		@Override
		public void startUpLoad() {
			m_handlerUi.sendEmptyMessage(CMD_UPLOAD_VIDEO_START);
		}

		@Override
		public void processUpLoad(int s32Process) {
			m_s32PerVideo = s32Process;
			m_handlerUi.sendEmptyMessage(CMD_UPDATE_RECORD);
		}

		public void endUpLoad() {
			m_handlerUi.sendEmptyMessage(CMD_UPLOAD_VIDEO_SUCCESS);
		}
	};

	/**
	 * Created together with the activity, so its messages are handled on the main thread. Each
	 * view change the countdown thread and the upload listener request is made here.
	 */
	private Handler m_handlerUi = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CMD_STOP:
				// The native recorder is closed first; the location view is then restored and the
				// countdown views reset.
				stopRecord();
				showLocationUI();
				m_btnRecord.setText(R.string.recorder_video_recording_success);
				ToastUtil.showTips(R.string.recorder_video_recording_success);
				stopRecording();
				break;
			case CMD_RECORD:
				startRecord();
				m_ivStart.setImageResource(R.drawable.replay_stop);
				break;
			case CMD_UPLOAD_VIDEO_START:
				ToastUtil.showTips(R.string.recorder_start_upload);
				m_pbUpload.setVisibility(View.VISIBLE);
				break;
			// Upload success, upload failure and an alarm without video each turn alarm dialogs
			// back on and close the screen.
			case CMD_UPLOAD_VIDEO_SUCCESS:
				ToastUtil.showTips(R.string.recorder_video_upload_video_success);
				MaApplication.setIsShowAlarmDialog(true);
				finish();
				break;
			case CMD_UPLOAD_VIDEO_FAIL:
				ToastUtil.showTips(R.string.recorder_video_upload_video_fail);
				MaApplication.setIsShowAlarmDialog(true);
				finish();
				break;
			case CMD_UPDATE_TIME:
				// Shows the count the countdown thread has already decremented.
				m_tvTime.setText("" + m_s32Second);
				m_tvExplain.setText(R.string.recorder_finish);
				break;
			case CMD_UPDATE_RECORD:
				m_pbUpload.setProgress(m_s32PerVideo);
				m_tvUpload.setText(m_s32PerVideo + "%");
				break;
			case CMD_ONE_KEY_ALARM:
				ToastUtil.showTips(R.string.recorder_one_key_alarm_success);
				MaApplication.setIsShowAlarmDialog(true);
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Undoes showRecordUI's shift and restores the map and the back button; the start image is
	 * disabled again.
	 */
	private void showLocationUI() {
		m_mapBaiduView.onResume();
		m_ivStart.setClickable(false);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) m_llLocation.getLayoutParams();
		layoutParams.width -= ViewUtil.getWindowWidth();
		layoutParams.leftMargin -= ViewUtil.getWindowWidth();
		m_llLocation.setLayoutParams(layoutParams);
		m_ibLeft.setVisibility(View.VISIBLE);
		m_btnRight.setVisibility(View.GONE);
	}

	/**
	 * State 1 shows and starts the loading animation and state 2 stops and hides it; any other
	 * value does nothing.
	 */
	private void changeState(int s32State) {
		switch (s32State) {
		case 1:
			m_ivLoading.setVisibility(View.VISIBLE);
			m_loadAnim.start();
			break;
		case 2:
			m_loadAnim.stop();
			m_ivLoading.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	private class BaiDuLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored; any other fix goes to locationMap along with the address the
			// SDK returned.
			if (location == null) {
				return;
			}
			locationMap(location.getLatitude(), location.getLongitude(), location.getAddrStr());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		// PermissionHelper handles results for its own request code, 10000 from
		// getPermissionsRequestCode; any other result goes to the base class.
		if(mPermissionHelper.requestPermissionsResult(requestCode,permissions,grantResults)){
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public String[] getPermissions() {
		return new String[]{"android.permission.CAMERA"};
	}

	@Override
	public int getPermissionsRequestCode() {
		return 10000;
	}

	@Override
	public void requestPermissionsSuccess() {

	}

	@Override
	public void requestPermissionsFail() {

	}

}
