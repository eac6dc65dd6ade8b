package com.dormelin.ppsplayer;

import a.does.not.Exists2;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.os.Build;
import android.util.Log;

import com.ali.fixHelper;

import java.io.FileReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Enumeration;

public class CameraPlayer {
	public final static String TAG = "PPSPlayer";

	/**
	 * These mode values select between live view (0) and recorded playback (1).
	 */
	public final static int PLAY_MODE = 0;
	public final static int PLAYBACK_MODE = 1;


	/**
	 * These are the result codes for player calls. 0 means success, and every other value names
	 * the step that failed or the one that has to happen first.
	 */
	public static final int PPSPLAYER_OK = 0;
	public static final int PPSPLAYER_ERROR_PARAMS = 1;
	public static final int PPSPLAYER_ERROR_PASSWORD = 2;
	public static final int PPSPLAYER_ALREADY_CALLED = 3;
	public static final int PPSPLAYER_REQUEST_TIMEOUT = 4;
	public static final int PPSPLAYER_REQUEST_FAILED = 5;
	public final static int PPSPLAYER_CONNECT_IPC_FIRST = 6;
	public final static int PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST= 7;
	public final static int PPSPLAYER_PATH_INVALID = 8;
	

	/**
	 * These are bit flags stored in mstatus, combined with OR and tested with masks such as
	 * (mstatus & Voicing) == Voicing. Logined and Normal have the same value 2, so a mask test
	 * cannot tell them apart. Every other flag is a distinct power of two.
	 */
	public final static int Logined = 2;
	public final static int Normal = 2;
	public final static int Previewing = 4;
	public final static int Playbacking = 8;
	public final static int Voicing = 16;
	public final static int PlayRecord = 32;
	public final static int PlaybackRecord = 64;
	public final static int PlayMuted = 128;
	public final static int PlaybackMuted = 256;
	public final static int HardPreviewing = 512;
	public final static int HardPlaybacking = 1024;


	public final static int offline = 0;
	public final static int online = 1;

	/**
	 * Control codes for SD-card playback: seek, pause and resume.
	 */
	public final static int SD_PLAYBACK_SEEK = 0;
	public final static int SD_PLAYBACK_PASUE = 1;
	public final static int SD_PLAYBACK_RESUME = 2;

	/**
	 * SET_ codes and GET_ codes are separate numbering spaces that both start at 0. A value only
	 * has meaning together with the kind of request it is sent with.
	 */
	public final static int SET_PPS_DEVICE_MIRROR = 0;
	public final static int SET_PPS_DEVICE_ALARM = 1;
	public final static int SET_PPS_DEVICE_PASSWORD = 2;
	public final static int SET_PPS_DEVICE_FORAMT = 3;
	public final static int SET_PPS_DEVICE_UPGRADE = 4;
	public final static int SET_PPS_DEVICE_LOCAL_UPGRADE = 5;
	public final static int SET_PPS_DEVICE_REBOOT = 6;

	public final static int GET_PPS_DEVICE_INFO = 0;
	public final static int GET_PPS_DEVICE_MIRROR = 1;
	public final static int GET_PPS_DEVICE_ALARM = 2;
	public final static int GET_PPS_DEVICE_PIC = 3;
	public final static int GET_PPS_DEVICE_UPGRADE_PERCENT = 4;
	public final static int GET_PPS_DEVICE_FORMAT_PERCENT = 5;
	public final static int GET_PPS_DEVICE_SD_INFO = 6;

	/**
	 * Motion sensitivity levels. 0 turns detection off. The remaining levels are 2, 4 and 6, from
	 * high to low.
	 */
	public final static int SET_ALARM_SENSITIVY_CLOSE = 0;
	public final static int SET_ALARM_SENSITIVY_HIGH = 2;
	public final static int SET_ALARM_SENSITIVY_MIDDLE = 4;
	public final static int SET_ALARM_SENSITIVY_LOW = 6;

	/**
	 * A bit set built from the status flags above. It starts at 0, with no bit set.
	 */
	public int mstatus = 0;

	private PPSMediaCodec ppsMediaCodec;
	private PPSGLSurfaceView ppsglSurfaceView;
	private GLFrameRenderer glFrameRender;
	private GLFrameSurface glFrameSurface;

	
	PPSMediaCodec ppsMediaCodec2;
	PPSGLSurfaceView ppsglSurfaceView2;
	private GLFrameRenderer glFrameRender2;
	private GLFrameSurface glFrameSurface2;

	
	private boolean isCheckOnline;
	private boolean isQuiting;
	private boolean isLogining;
	private boolean isMonitoring;
	private boolean isPreviewing;
	private boolean isPlaybacking;
	private boolean isStopPreviewing;

	private boolean isPreviewing2;
	private boolean isPlaybacking2;
	
	private boolean isPreviewing3;
	boolean isPlaybacking3;
	
	private boolean isHardPlaying;


	private CameraInfo mCameraInfo;
	private boolean isSetAPing;
	private boolean isSearchMonth;
	private boolean isSearchDay;
	private boolean isSearching;
	private boolean isSearching2;

	private CameraPlayerListener searchdevice2listener;

	private boolean isPlayStopRecordmp4;
	private boolean isPlaybackStopRecordmp4;
	private boolean isstopHardPlay;
	private AudioTrackPlayer PlayaudioTrack;
	private AudioTrackPlayer PlaybackaudioTrack;
	private int bstoplogin;
	private Thread PreviewThread;
	private Thread PlaybackThread;
	private Thread stopPreviewtread;
	private Thread PauseThread;
	private Thread ResumeThread;
	private Thread SeekThread;
	private Thread loginThread;
	private Thread quitThread;
	private Thread HardPlayThead;

	private Thread PreviewThread2;
	private Thread stopPreviewtread2;
	
	private Thread PreviewThread3;
	private Thread stopPreviewtread3;
	
	private Thread wifiSetThread;
	private Thread ApSetThread;
	private Thread SearchMonthThread;
	private Thread SearchDayThread;

	private Thread searchThread;
	private Thread checkonlineThread;
	private Thread PlayRecordmp4Thread;
	private Thread StopVoiceThread;
	private Thread StopPlaybackThread;
	private Thread PlaybackRecordmp4Thread;
	private Thread StopPlaybackThread2;
	private Thread PlaySnapShotThread;
	private Thread PlaybackSnapShotThread;
	private Thread VoiceThread;
	private Thread startptzThread;
	private Thread stopptzThread;
	private Thread changePreviewThread;
	private Thread stopHardPlaythread;
	private Thread commonrequestThread;
	private Thread setMirrorThread;
	private Thread setAlarmThread;
	private Thread setpasswordThread;
	private Thread setformatThread;
	private Thread setupgradeThread;
	private Thread getdeviceInfoThread;
	private Thread getMirrorThread;
	private Thread getAlarmThread;
	private Thread getupgradepercentThread;
	private Thread getformatpercentThread;
	private Thread getsdInfoThread;
	private Thread searchThread2;
	private Thread PlaybackThread2;
	private Thread PlaybackThread3;
	private Thread StopPlaybackThread3;
	private Thread changePreviewThread2;
	boolean ischangePreviewing2;
	private boolean ischangePreviewing;

	private CameraPlayerVideoStopListener videoPlayStoplistener;
	private CameraPlayerVideoStopListener videoPlaybackStoplistener;
	private CameraPlayerVideoSeekListener videoseeklistener;

	/**
	 * The talk-back audio format is 8000 samples per second of 16-bit mono PCM. That is 8000 × 2 =
	 * 16000 bytes per second, so a 320-sample buffer holds 40 ms of audio.
	 */
	private final int sampleRateInHz = 8000;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
	/**
	 * The starting playback volume is 1.0, which is full scale on the 0.0 to 1.0 float range.
	 */
	private float audioTrackVolume = 1.0f;
	UtilRecord record;

	private boolean isStopPreviewing2;
	boolean isVoicing;
	boolean isStopVoicing;
	private boolean isStopPreviewing3;
	boolean isPausing;
	boolean isResuming;
	boolean isSeeking;
	boolean isPlayRecordmp4;
	boolean isPlaybackRecordmp4;
	boolean isStopPlaybacking;
	boolean isStopPlaybacking2;
	boolean isStopPlaybacking3;
	CameraPlayerSnapShotListener snapShotPlayListener;
	CameraPlayerSnapShotListener snapShotPlaybackListener;
	boolean isPlaySnapshoting;
	boolean isPlaybackSnapshoting;
	/**
	 * Receives the UtilRecord callbacks for the talk-back microphone. Volume levels go to
	 * recordVolumeListener, and PCM buffers go to the device through sendVoice.
	 */
	UtilRecord.OnRecordListener onRecordListener = new UtilRecord.OnRecordListener() {

		@Override
		public void volume(int volume) {
			// recordVolumeListener must be assigned before the recorder starts reporting volume,
			// since it is called here without a null check.
			recordVolumeListener.onCameraPlayerRecordvolume(volume);
		}

		@Override
		public void sound(short[] buffer, int size) {

			// Captured audio is forwarded only while the Voicing bit is set in mstatus, and is
			// dropped otherwise. A negative result from sendVoice is only logged, so a failed
			// buffer is lost and not retried.
			if ((mstatus & Voicing) == Voicing) {

				int ret = sendVoice(buffer, size);
				if (ret < 0) {
					Log.e(TAG, "发送数据失败");
				}
			}

		}

		@Override
		public void error(String str) {
			// A null error message is ignored.
			if (str == null) {
				return;
			}

			if (recordVolumeListener != null) {
			}

		}

		@Override
		public void showWarning() {

		}
	};


	CameraPlayerRecordVolumeListener recordVolumeListener;

	boolean isgetdeviceInfo;
	boolean isgetsdInfo;
	boolean isgetMirror;
	boolean isgetformatpercent;
	boolean isgetupgradepercent;
	boolean isgetAlarm;
	boolean issetMirror;
	boolean issetAlarm;
	boolean issetpassword;
	boolean issetformat;
	boolean issetupgrade;
	boolean iscommonrequest;
	boolean isstartPtz;
	boolean isstopPtz;

	int lHandle;

	static {
		// This runs once, when the class is first used and before any native method here can be
		// called. The fixHelper call comes first and the native libraries load after it, so keep
		// this order.
		fixHelper.fixfunc(new int[]{384, 385, 386, 387, 388, 389, 390, 391, 392, 393, 394, 395, 396, 397, 398, 399, 400,
				401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 414, 415, 416, 417, 418, 419, 420, 421,
				422, 423, 424, 425, 426, 427, 428, 429, 430, 431, 432, 433, 434, 435, 436, 437, 438, 439, 440, 441, 442,
				443, 444, 445, 446, 447, 448, 449, 450, 451, 452, 453, 454, 455, 456, 457, 458, 459, 460, 461, 462, 463,
				464, 465, 466, 467, 468, 469, 470, 471, 472, 473, 474, 475, 476, 477, 478, 479, 480});
		__clinit__();
		if (Build.VERSION.SDK_INT <= 0) {
			Exists2.class.toString();
		}
	}

	// Loads the native libraries the player depends on
	static void __clinit__() {
		// All loads share one try block. If one library fails, the ones after it in the list are
		// skipped, and the error is only printed. Class initialisation still succeeds, and the
		// failure shows up later as an UnsatisfiedLinkError from the first native method that
		// needs a missing library.
		try {
			System.loadLibrary("ijkffmpeg");
			System.loadLibrary("mp4v2");
			System.loadLibrary("IOTCAPIs");
			System.loadLibrary("AVAPIs");
			System.loadLibrary("ppsdk");
			System.loadLibrary("PPSPlayer");
		} catch (UnsatisfiedLinkError e) {
			System.out.println("loadLibrary failed:" + e.getMessage());
		}
	}

	//> |--------------------------------[native methods]-------------------------------

	public native boolean IsLogined();

	public native boolean IsPreviewing();

	public native boolean IsPlaybacking();

	public native boolean IsVoicing();

	public native int IsPlayingHD();

	@Deprecated
	public native boolean IsRecording();

	@Deprecated
	private native static String[] searchDevice();
	@Deprecated
	public native void startPreview(ViEAndroidGLES20 view, boolean support1080p, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener);
	@Deprecated
	public native void startPreview3(PPSGLSurfaceView view, boolean support1080p, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener);
	public native void startPreview2(GLFrameSurface view, boolean support1080p, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener);
	@Deprecated
	public native void stopPeview(CameraPlayerListener listener);

	public native void stopPeview2(CameraPlayerListener listener);
	
	@Deprecated
	public native void stopPeview3(CameraPlayerListener listener);

	public native int seekVideo(String path, CameraPlayerVideoSeekListener seekListener, boolean support1080p);

	@Deprecated
	public native int playRecord(ViEAndroidGLES20 view, String path, CameraPlayerVideoStopListener stopListener, int sdk);

	@Deprecated
	private native int startPlay(ViEAndroidGLES20 view, int verid, int width, int height);
	@Deprecated
	private native int startPlay3(PPSGLSurfaceView view, PPSMediaCodec ppsMediaCodec, int verid, int width, int height);
	private native int startPlay2(GLFrameSurface view, int verid, int width, int height);
	@Deprecated
	private native int stopPlay(int verid);
	private native int stopPlay3(int verid);
	private native int stopPlay2(int verid);
	private native int startRecordPlay2(GLFrameSurface view, int verid, String path, int sdk_int);
	private native int startRecordPlay3(PPSGLSurfaceView view, PPSMediaCodec ppsMediaCodec, int verid, String path, int sdk_int);
	private native int pauseRecordPlay(int verid);
	private native int continueRecordPlay(int verid);
	private native int seekRecordPlay(int verid,String seektime);
	public native int playRecord2(GLFrameSurface view, String path, CameraPlayerVideoStopListener stopListener, int sdk);
	public native int playRecord3(PPSGLSurfaceView view, PPSMediaCodec ppsMediaCodec, String path, CameraPlayerVideoStopListener stopListener, int sdk);
	@Deprecated
	private native int startRecordPlay(ViEAndroidGLES20 view, int verid, String path, int sdk_int);
	@Deprecated
	final native int stopRecordPlay(int id);
	final native int stopRecordPlay2(int id);
	final native int stopRecordPlay3(int id);

	public native void PlaysnapShotCallback(int[] data);
	public native void PlaybacksnapShotCallback(int[] data);

	public native void Playsnapshot(String path, CameraPlayerListener PlaysnapListener);
	public native void Playbacksnapshot(String path, CameraPlayerListener PlaybacksnapListener);

	private native void saveBitmapToJPGE(Bitmap bitmap, String path);

	public native void setCameraInfo(CameraInfo cameraInfo);

	public native CameraInfo getCameraInfo();

	final native int startVoice(int verid, String username, String password);
	private native int sendVoice(int verid, short[] pcmArray, int length);
	public native int sendVoice(short[] pcmArray, int length);
	final native int stopVoice(int verid);

	@Deprecated
	public native void changePreview(ViEAndroidGLES20 view, boolean support1080p, CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener);
	
	public native void changePreview2(GLFrameSurface view, boolean support1080p, CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener);
	
	private native String getDateTime(long timestamp);
	private native int getFPS(int verid, int type);
	private native long getBts(int verid, int type);
	private native int getVideoWidth(int verid, int type);
	private native int getVideoHeight(int verid, int type);
	private native String[] SearchVideoByDay(int verid, int year, int month, int day, int type);
	private native int[] SearchVideoByMonth(int verid, int year, int month, int type);
	private native int getp2pmode(int verid);
	private native int getCurrnetPlayTime(int verid);
	private native int queryDevice(String dev);
	private native int login(String ip, String dev, int port, String user, int type, String dev_type, int vid, int sdk);
	private native void loginOut(int vid);
	public native int initOpengl2(GLFrameSurface view, int width, int height, int sdk);
	private native void setAudioPlayer(int verid, AudioTrackPlayer audioTrack2, ByteBuffer buffer, int size);
	public native int ppsInit();
	public native int ppsFree();

	private static native int setDeviceWifi(String ssid,int encrypt,String password,int channel,int period);
	public static native int setDeviceWifiStop();

	public native int setApwifi(String ssid, String password);

	public native String getToken();

	private native String gettoken();

	private native int inittoken(String token);

	public native int updatetoken(String token);

	public native String geterrorcode(int code,String langid);

	private native void setRenderBuffer(int verid, ByteBuffer y , ByteBuffer u , ByteBuffer v , int type);

	private native void  setVideoPlayer(int verid , PPSMediaCodec ppsMediaCodec , ByteBuffer buffer, int size);
	
	public native int  enableMute(boolean enable);

	public native int enableMute(boolean enable, int type);

	private native void setMuteEnable(int verid, int type, int enable);

	public native void videoSeekCallback();

	public native void videoseekCallback();
	
	public native void videoPlayCloseCallback(int handle);
	
	public native void videoPlaybackCloseCallback(int handle);

	private native void isPathExist(String path);

	public native void connectIPC(String deviceId,String username,String password, CameraPlayerListener listener);


	public native void disconnectIPC(CameraPlayerListener listener);

	public native void monitor(String ip, String port, int sdk);

	private native void stoplogin(String ip);

	@Deprecated
	public static native void stopSearchDevice();

	private native void searchDevice2();

	public native void stopSearchDevice2();

	public native void stoplogin();

	public native void stopmonitor();

	public native int checkOnLine();

	public native void searchrecordsbyweek(CameraPlayerListener listener);

	public native long getBts(int verid);

	public native int getFPS(int verid);

	public native int getVideoWidth(int verid);

	public native int getVideoHeight(int verid);

	final native int startRecord(int verid, String path, int sdk_int);

	final native int stopRecord(int verid, int sdk_int);

	public native int getCurrentTime();

	public native int getPlaybackTime();

	public native boolean IsPlayMuted();

	public native boolean IsPlaybackMuted();

	public native boolean IsPlayRecording();

	public native boolean IsPlaybackRecording();

	public native void checkDevOnlineStatus(String serverid, CameraPlayerListener checkListener);

	@Deprecated
	public native void startrecordmp4(String path, CameraPlayerListener playListener);
	public native void startPlayrecordmp4(String path, CameraPlayerListener playListener);
	public native void stopPlayrecordmp4(CameraPlayerListener playListener);
	@Deprecated
	public native void stoprecordmp4(CameraPlayerListener playListener);
	public native void startPlaybackrecordmp4(String path, CameraPlayerListener playListener);
	public native void stopPlaybackrecordmp4(CameraPlayerListener playListener);

	@Deprecated
	public native void stopsearchIPC();

	@Deprecated
	public native void searchIPC(CameraPlayerListener playListener);
	public native void stopsearchIPC2();

	public native void startvoicetalk(CameraPlayerListener playListener, CameraPlayerRecordVolumeListener recordListener);
	public native void stopvoicetalk(CameraPlayerListener playListener);

	public native String[] getVideoRecordByDay(int verid, int year, int month, int day);
	public native int[] SearchVideoByMonth(int verid, int year, int month);

	@Deprecated
	public native void startPlaybackSd(ViEAndroidGLES20 view, String path, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener, int sdk);
	@Deprecated
	public native void startPlaybackSd3(PPSGLSurfaceView view, String path, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener, int sdk);
	public native void startPlaybackSd2(GLFrameSurface view, String path, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener, int sdk);
	@Deprecated
	public native void stopPlaybackSd(CameraPlayerListener playListener);
	public native void stopPlaybackSd2(CameraPlayerListener playListener);
	public native void stopPlaybackSd3(CameraPlayerListener playListener);

	public native int getPlayStatus();

	public native void stopRecordPlay();

	public native void setAP(String json,String serverid,CameraPlayerListener listener);

	public native void searchIPC2(CameraPlayerListener listener);

	public native void sendPlaybackCmd(int handle, String type, CameraPlayerListener playListener,CameraPlayerVideoSeekListener seekListener,boolean support1080p);

	public native void searchPlaybackListOnMonth(int querytype,int year,CameraPlayerListener listener, int month);

	public native void searchPlaybackListOnday(int querytype,int year,int month,CameraPlayerListener listener, int day); 

	public native String commomrequest(int handle, String method);

	public native void commondeviceparams(String type,CameraPlayerListener  CameraPlayerListener);

	public native void getdeviceparams(int handle,CameraPlayerListener  CameraPlayerListener);

	public native void setdeviceparams(int handle,String type,CameraPlayerListener  CameraPlayerListener);
	public native int continueRecordPlay();
	public native int pauseRecordPlay();
	public native int getp2pmode();

	final native int snapShot(int lHandle, int fd);
	public native int move2(float val,float vala, int lHandle);
	public native int move3(float val,float vala, int lHandle);

	final native int PTZMove(int h, int direction, int level, int mode);
	final native int PTZStop(int lHandle);

	final native int resetpwd(int lHandle,String oldpassword,String newpassword,String user,String isSure);

	public native String getMac();
	public native void  startptz(int pan,
			int tilt,
			int zoom,
			CameraPlayerListener CameraPlayerListener);
	public native void stopptz(CameraPlayerListener CameraPlayerListener);

	public native void reInitRender(int verid, int width, int height);

	public native int snapShotLocal(String SnapSndResponse, String type, String path);

    public native int zoom2(float value, int lHandle);

    public native int zoom3(float value, int lHandle);

	public static native int decodeQR(String path);

	public native int ppsDevOpen(PpsdevLoginInfo info);

	public native int ppsDevClose(int hDev);

	public native String ppsDevGetDevInfo(int hDev);

	public native int ppsdevSetMirror(int hDev, int chan, int isMirror);

	public native int ppsdevGetMirror(int hDev, int chan);

	public native int ppsdevUpgradeIpc(int hDev, String url, String md5);

	public native int ppsdevUpgradePercent(int hDev);

	public native int ppsdevFormatSd(int hDev);

	public native int ppsdevFormatPercent(int hDev);

	public native String ppsdevSdStorage(int hDev);

	public native String ppsdevGetTimezone(int hDev);

	public native int ppsdevSetTimezone(int hDev, String timezoneult);

	public native int ppsdevSetTimezoneV2(int hDev, String timezoneult);

	public native String ppsdevGetIpcfirewareversion(int hDev);

	public native int ppsdevGetFramerate(int hDev, int chan, int type);

	public native int ppsdevSetFramerate(int hDev, int chan, int type, int framerate);

	public native int ppsdevGetBitrate(int hDev, int chan, int type);

	public native int ppsdevSetBitrate(int hDev, int chan, int type, int bitrate);

	public native int ppsdevSetAlarmCfg(int hDev, int chan, PpsdevAlarmCfg cfg);

	public native int ppsdevGetAlarmCfg(int hDev, int chan, PpsdevAlarmCfg cfg);

	public native void searchDeviceCallback(String json);


	//> |--------------------------------[constructor]-------------------------------
	public CameraPlayer(){
	}

	public static byte[] getLocalIpAddress() {  
		try {  
			for (Enumeration<NetworkInterface> en = NetworkInterface  
					.getNetworkInterfaces(); en.hasMoreElements();) {  
				NetworkInterface intf = en.nextElement();
				// The name check is exact and case-sensitive. Only the interface named exactly
				// "usbnet0" is skipped.
				if(intf.getName().equals("usbnet0"))
					continue;

				for (Enumeration<InetAddress> enumIpAddr = intf  
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
					InetAddress inetAddress = enumIpAddr.nextElement();  

					// IPv6 addresses are passed over, so a host with only IPv6 gets null.
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)  {  
						byte[] ipAddress = inetAddress.getAddress();
						return ipAddress;
					}
				}  
			}  
		} catch (SocketException e) {  
			Log.e(TAG, e.toString());
		}  

		return null;
	}

	/**
	 * Returns the same kind of address as the method above, but only from the interface whose name
	 * equals interfaceName exactly. If no interface has that name, the result is null.
	 */
	public static byte[] getLocalIpAddress(String interfaceName) {  
		try {  
			for (Enumeration<NetworkInterface> en = NetworkInterface  
					.getNetworkInterfaces(); en.hasMoreElements();) {  
				NetworkInterface intf = en.nextElement();
				if(!intf.getName().equals(interfaceName))
					continue;

				for (Enumeration<InetAddress> enumIpAddr = intf  
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
					InetAddress inetAddress = enumIpAddr.nextElement();  

					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)  {  
						byte[] ipAddress = inetAddress.getAddress();
						return ipAddress;
					}
				}  
			}  
		} catch (SocketException e) {  
			Log.e(TAG, e.toString());
		}  

		return null;
	}

	/**
	 * Returns the hardware address of the first interface that is not loopback, point-to-point or
	 * virtual, and reports a non-empty address. For Ethernet or Wi-Fi this is normally 6 bytes.
	 * Returns null when no interface qualifies.
	 */
	public static byte[] getMacAddress() {
		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}

		byte[] mac = null;

		while (interfaces.hasMoreElements()) {
			NetworkInterface ni = interfaces.nextElement();

			// If one of the isLoopback, isPointToPoint or isVirtual checks throws, the exception
			// is printed and the interface is still considered.
			try {
				if (ni.isLoopback() || ni.isPointToPoint())
					continue;
				// 过滤虚拟网卡
				if (ni.isVirtual()) {
					continue;
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}

			// mac is reset on each pass so a value from an earlier interface is never returned by
			// mistake.
			mac = null;
			try {
				mac = ni.getHardwareAddress();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			// A null or empty hardware address means the interface has none, such as a tunnel, so
			// the search moves on to the next interface.
			if (mac == null
					|| mac.length <= 0) {
				continue;
			} else {
				return mac;
			}
		}

		return null;
	}

    /**
     * Reads the whole file into one string using the platform default charset. The whole file is
     * held in memory at once.
     */
    public static String loadFileAsString(String filename) throws Exception {
        FileReader reader = new FileReader(filename);
        String s = loadReaderAsString(reader);
        reader.close();
        return s;
    }
    /**
     * Reads the reader to its end in blocks of up to 4096 chars. The reader is left open, and the
     * caller owns closing it.
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // Only -1 ends the loop. For example, a 10000-char input is read as 4096, 4096 and 1808
        // chars, then -1 stops it.
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

}
