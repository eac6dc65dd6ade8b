/*
 * Wraps a native camera library behind one player object per camera. It connects to the camera,
 * shows live video and SD-card playback, records MP4, takes snapshots, runs a voice talk and reads
 * or writes device settings. Each public request first checks the mstatus bit set and a busy flag
 * for its own operation. A refused request is reported at once through
 * CameraPlayerListener.PPFailureError with a PPSPLAYER_ code; otherwise a new thread runs the work
 * and reports back. lHandle, the handle a login yields, is the device argument of most native
 * calls, and the *Callback methods let the native side update mstatus and reach the stored
 * listeners.
 */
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
import java.util.Calendar;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlayer {
	/**
	 * Log tag shared by every Log call in this class, including the static helpers.
	 */
	public final static String TAG = "PPSPlayer";

	/**
	 * Selectors for the type argument of the native query and mute calls: 0 is the live stream, 1
	 * is SD-card playback (getPlaybackTime passes PLAYBACK_MODE to getBts).
	 */
	public final static int PLAY_MODE = 0;
	public final static int PLAYBACK_MODE = 1;


	/**
	 * Result codes; request methods append one to the text they pass to PPFailureError, as in
	 * "startPreview2 failed,error code:6", while enableMute returns them directly.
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
	 * Bit flags OR-ed into mstatus; each is a distinct power of two except that Normal shares 2
	 * with Logined, so testing either tests the same bit. A live preview that is muted and
	 * recording has 2|4|32|128 = 166.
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


	/**
	 * The values checkDevOnlineStatus passes on from queryDevice when the query succeeds.
	 */
	public final static int offline = 0;
	public final static int online = 1;

	/**
	 * cmd values accepted by sendPlaybackCmd; any other value is answered with
	 * PPSPLAYER_ERROR_PARAMS.
	 */
	public final static int SD_PLAYBACK_SEEK = 0;
	public final static int SD_PLAYBACK_PASUE = 1;
	public final static int SD_PLAYBACK_RESUME = 2;

	/**
	 * param values for setdeviceparams; UPGRADE and LOCAL_UPGRADE reach the same request.
	 */
	public final static int SET_PPS_DEVICE_MIRROR = 0;
	public final static int SET_PPS_DEVICE_ALARM = 1;
	public final static int SET_PPS_DEVICE_PASSWORD = 2;
	public final static int SET_PPS_DEVICE_FORAMT = 3;
	public final static int SET_PPS_DEVICE_UPGRADE = 4;
	public final static int SET_PPS_DEVICE_LOCAL_UPGRADE = 5;
	public final static int SET_PPS_DEVICE_REBOOT = 6;

	/**
	 * param values for getdeviceparams; GET_PPS_DEVICE_PIC falls to its default branch and is
	 * refused with PPSPLAYER_ERROR_PARAMS.
	 */
	public final static int GET_PPS_DEVICE_INFO = 0;
	public final static int GET_PPS_DEVICE_MIRROR = 1;
	public final static int GET_PPS_DEVICE_ALARM = 2;
	public final static int GET_PPS_DEVICE_PIC = 3;
	public final static int GET_PPS_DEVICE_UPGRADE_PERCENT = 4;
	public final static int GET_PPS_DEVICE_FORMAT_PERCENT = 5;
	public final static int GET_PPS_DEVICE_SD_INFO = 6;

	public final static int SET_ALARM_SENSITIVY_CLOSE = 0;
	public final static int SET_ALARM_SENSITIVY_HIGH = 2;
	public final static int SET_ALARM_SENSITIVY_MIDDLE = 4;
	public final static int SET_ALARM_SENSITIVY_LOW = 6;

	/**
	 * Bit set of the states above; request methods test it and callbacks and completed stops clear
	 * bits in it, while stopmonitor resets it to 0 in one step.
	 */
	public int mstatus = 0;

	/**
	 * ppsMediaCodec2 is the hardware decoder handed to playRecord3 and stopped again by
	 * stopRecordPlay.
	 */
	PPSMediaCodec ppsMediaCodec;
	private PPSGLSurfaceView ppsglSurfaceView;
	private GLFrameRenderer glFrameRender;
	private GLFrameSurface glFrameSurface;

	
	PPSMediaCodec ppsMediaCodec2;
	PPSGLSurfaceView ppsglSurfaceView2;
	private GLFrameRenderer glFrameRender2;
	private GLFrameSurface glFrameSurface2;

	
	/**
	 * Busy flags: each is set true before its worker thread starts, and while it stays true the
	 * matching request is refused with PPSPLAYER_ALREADY_CALLED.
	 */
	private boolean isCheckOnline;
	boolean isQuiting;
	boolean isLogining;
	private boolean isMonitoring;
	boolean isPreviewing;
	boolean isPlaybacking;
	boolean isStopPreviewing;

	boolean isPreviewing2;
	boolean isPlaybacking2;
	
	boolean isPreviewing3;
	boolean isPlaybacking3;
	
	private boolean isHardPlaying;


	private CameraInfo mCameraInfo;
	boolean isSetAPing;
	boolean isSearchMonth;
	boolean isSearchDay;
	private boolean isSearching;
	private boolean isSearching2;

	/**
	 * Listener of the current searchIPC2 round; searchDeviceCallback reports through it, and
	 * stopSearchDevice2 nulls it to silence the rest of the round.
	 */
	private CameraPlayerListener searchdevice2listener;

	private boolean isPlayStopRecordmp4;
	private boolean isPlaybackStopRecordmp4;
	private boolean isstopHardPlay;
	private AudioTrackPlayer PlayaudioTrack;
	private AudioTrackPlayer PlaybackaudioTrack;
	private int bstoplogin;
	/**
	 * Each Thread field holds the most recent worker started for its operation; the start methods
	 * replace it on every call, and PlayRecordmp4Thread and PlaybackRecordmp4Thread are reused for
	 * the stop workers too.
	 */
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
	boolean ischangePreviewing;

	CameraPlayerVideoStopListener videoPlayStoplistener;
	private CameraPlayerVideoStopListener videoPlaybackStoplistener;
	private CameraPlayerVideoSeekListener videoseeklistener;

	/**
	 * Talk-back audio layout: 8000 samples per second, one channel, 16-bit samples, which comes to
	 * 8000 * 2 = 16000 bytes per second.
	 */
	private final int sampleRateInHz = 8000;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
	private float audioTrackVolume = 1.0f;
	UtilRecord record;

	/**
	 * More busy flags of the same kind, one per start or stop request, so a stop can be refused
	 * while an earlier stop of the same kind is still running.
	 */
	boolean isStopPreviewing2;
	boolean isVoicing;
	boolean isStopVoicing;
	boolean isStopPreviewing3;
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
	 * Microphone callbacks used during voice talk: levels go to recordVolumeListener, and captured
	 * PCM goes to the camera only while the Voicing bit is set.
	 */
	UtilRecord.OnRecordListener onRecordListener = new UtilRecord.OnRecordListener() {

		@Override
		public void volume(int volume) {
			recordVolumeListener.onCameraPlayerRecordvolume(volume);
		}

		@Override
		public void sound(short[] buffer, int size) {

			// Buffers that arrive before the Voicing bit is set or after it is cleared are dropped
			// rather than sent.
			if ((mstatus & Voicing) == Voicing) {

				// The public sendVoice overload adds lHandle, so each buffer goes to the camera of
				// the current login.
				int ret = sendVoice(buffer, size);
				if (ret < 0) {
					Log.e(TAG, "发送数据失败");
				}
			}

		}

		@Override
		public void error(String message) {
			if (message == null) {
				return;
			}

			if (recordVolumeListener != null) {
			}

		}

		@Override
		public void showWarning() {

		}
	};


	/**
	 * Receives microphone levels during voice talk; the volume callback calls it without a null
	 * test.
	 */
	CameraPlayerRecordVolumeListener recordVolumeListener;

	/**
	 * Busy flags for the device get/set requests; SET_PPS_DEVICE_REBOOT has none, so repeated
	 * reboot requests each start a worker.
	 */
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

	/**
	 * Handle of the current login; monitor sets it from login's result and stopmonitor resets it
	 * to 0.
	 */
	int lHandle;

	static {
		// Class initialization calls fixHelper.fixfunc with the listed table and then __clinit__,
		// so every native method of this class is bound before any instance is used.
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
		// The libraries load in this order; if any load fails, the catch prints the message and
		// the remaining ones in the list are not attempted, so later native calls fail to link.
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

	//> |--------------------------------[methods]-------------------------------

	public boolean IsLogined() {
		// True once monitor (or a login worker) has set the Logined bit; most requests check this
		// first and answer PPSPLAYER_CONNECT_IPC_FIRST when it is false.
		return (mstatus & Logined) == Logined;
	}

	/**
	 * Software and hardware previews both count, so each start method refuses while either kind
	 * runs.
	 */
	public boolean IsPreviewing() { return (mstatus & Previewing) == Previewing || (mstatus & HardPreviewing) == HardPreviewing; }

	public boolean IsPlaybacking() { return (mstatus & Playbacking) == Playbacking || (mstatus & HardPlaybacking) == HardPlaybacking; }

	public boolean IsVoicing() {
		return (mstatus & Voicing) == Voicing;
	}

	/**
	 * Answers 1 only when a preview runs and the live stream is at least 1080 pixels high: a
	 * 1920x1080 stream gives 1, a 1280x720 one gives 0.
	 */
	public int IsPlayingHD() { return IsPreviewing() && getVideoHeight(lHandle, PLAY_MODE) >= 1080 ? 1 : 0; }

	@Deprecated
	public boolean IsRecording() { return (mstatus & PlayRecord) == PlayRecord; }

	@Deprecated
	private native static String[] searchDevice();
	@Deprecated
	public void startPreview(ViEAndroidGLES20 view, boolean support1080p, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener) {
		// Refusals call the listener on the caller's thread, before any worker starts.
		if (!IsLogined()) {
			playListener.PPFailureError("startPreview failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isPreviewing || IsPreviewing()) {
			playListener.PPFailureError("startPreview failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		// The flag is set before the thread starts so a second call made while the first is still
		// starting is refused too.
		isPreviewing = true;
		PreviewThread = new Thread(new CameraPlayer$8(this, stopListener, view, support1080p, playListener));
		PreviewThread.start();
	}
	@Deprecated
	public void startPreview3(PPSGLSurfaceView view, boolean support1080p, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener) {
		if (!IsLogined()) {
			playListener.PPFailureError("startPreview3 failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		// isPreviewing3 guards only this variant; IsPreviewing covers previews started through any
		// of the three.
		if (isPreviewing3 || IsPreviewing()) {
			playListener.PPFailureError("startPreview3 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPreviewing3 = true;
		PreviewThread3 = new Thread(new SurfaceViewPreviewRunnable(this, stopListener, view, support1080p, playListener));
		PreviewThread3.start();
	}
	/**
	 * Starts the live stream on a GLFrameSurface; needs a login, and is refused while any preview
	 * runs or another startPreview2 is starting.
	 */
	public void startPreview2(GLFrameSurface view, boolean support1080p, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener) {
		if (!IsLogined()) {
			playListener.PPFailureError("startPreview2 failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isPreviewing2 || IsPreviewing()) {
			playListener.PPFailureError("startPreview2 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPreviewing2 = true;
		PreviewThread2 = new Thread(new StartPreviewRunnable(this, stopListener, view, support1080p, playListener));
		PreviewThread2.start();
	}
	@Deprecated
	public void stopPeview(CameraPlayerListener listener) {
		// The busy test comes before the state test, so a repeated stop reports ALREADY_CALLED
		// even when the preview has meanwhile closed.
		if (isStopPreviewing) {
			listener.PPFailureError("stopPeview failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		// Only the software Previewing bit is accepted; a hardware preview is stopped through
		// stopPeview3.
		if ((mstatus & Previewing) != Previewing) {
			listener.PPFailureError("stopPeview failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		isStopPreviewing = true;
		stopPreviewtread = new Thread(new CloseRunnable(this, listener));
		stopPreviewtread.start();
	}

	public void stopPeview2(CameraPlayerListener listener) {
		if (isStopPreviewing2) {
			listener.PPFailureError("stopPeview2 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		// Same bit test as stopPeview: stopPeview2 closes a software preview, not a hardware one.
		if ((mstatus & Previewing) != Previewing) {
			listener.PPFailureError("stopPeview2 failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		isStopPreviewing2 = true;
		stopPreviewtread2 = new Thread(new CloseRunnable(this, listener));
		stopPreviewtread2.start();
	}
	
	@Deprecated
	public void stopPeview3(CameraPlayerListener listener) {
		if (isStopPreviewing3) {
			listener.PPFailureError("stopPeview3 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		// Only a hardware preview (HardPreviewing) can be stopped here.
		if ((mstatus & HardPreviewing) != HardPreviewing) {
			listener.PPFailureError("stopPeview3 failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		isStopPreviewing3 = true;
		stopPreviewtread3 = new Thread(new ReleaseRunnable(this, listener));
		stopPreviewtread3.start();
	}

	/**
	 * The listener is kept so videoSeekCallback can report the seek when the native side finishes
	 * it; the native call's result is returned as it is.
	 */
	public int seekVideo(String path, CameraPlayerVideoSeekListener seekListener, boolean support1080p) {
		videoseeklistener = seekListener;
		return seekRecordPlay(lHandle, path);
	}

	@Deprecated
	public int playRecord(ViEAndroidGLES20 view, String path, CameraPlayerVideoStopListener stopListener, int sdk) {
		// Stores the listener that videoPlaybackCloseCallback will reach when this playback
		// closes.
		videoPlaybackStoplistener = stopListener;
		return playbackStarted(startRecordPlay(view, lHandle, path, sdk), Playbacking);
	}

	@Deprecated
	native int startPlay(ViEAndroidGLES20 view, int verid, int width, int height);
	@Deprecated
	native int startPlay3(PPSGLSurfaceView view, PPSMediaCodec ppsMediaCodec, int verid, int width, int height);
	native int startPlay2(GLFrameSurface view, int verid, int width, int height);
	@Deprecated
	native int stopPlay(int verid);
	native int stopPlay3(int verid);
	native int stopPlay2(int verid);
	private native int startRecordPlay2(GLFrameSurface view, int verid, String path, int sdk_int);
	private native int startRecordPlay3(PPSGLSurfaceView view, PPSMediaCodec ppsMediaCodec, int verid, String path, int sdk_int);
	private native int pauseRecordPlay(int verid);
	private native int continueRecordPlay(int verid);
	private native int seekRecordPlay(int verid,String seektime);
	/**
	 * Starts playback of the recording at path on a GLFrameSurface right on the caller's thread; a
	 * non-negative result sets Playbacking, so stopPlaybackSd2 and stopRecordPlay can end it.
	 */
	public int playRecord2(GLFrameSurface view, String path, CameraPlayerVideoStopListener stopListener, int sdk) {
		videoPlaybackStoplistener = stopListener;
		glFrameSurface2 = view;
		return playbackStarted(startRecordPlay2(view, lHandle, path, sdk), Playbacking);
	}
	public int playRecord3(PPSGLSurfaceView view, PPSMediaCodec ppsMediaCodec, String path, CameraPlayerVideoStopListener stopListener, int sdk) {
		videoPlaybackStoplistener = stopListener;
		// stopPlaybackSd3 and stopRecordPlay stop this codec's stream.
		ppsMediaCodec2 = ppsMediaCodec;
		// A started hardware playback is marked with HardPlaybacking, the bit that stopPlaybackSd3
		// and stopRecordPlay test.
		return playbackStarted(startRecordPlay3(view, ppsMediaCodec, lHandle, path, sdk), HardPlaybacking);
	}
	/** Marks a playback that started (ret not negative) with its status bit; answers ret. */
	private int playbackStarted(int ret, int bit) {
		// Negative native results leave mstatus untouched, so a failed start cannot make the
		// player look busy. Example: ret -1 returns -1 with no bit set; ret 0 sets the bit and
		// returns 0.
		if (ret >= 0) {
			mstatus |= bit;
		}
		return ret;
	}
	@Deprecated
	private native int startRecordPlay(ViEAndroidGLES20 view, int verid, String path, int sdk_int);
	@Deprecated
	final native int stopRecordPlay(int id);
	final native int stopRecordPlay2(int id);
	final native int stopRecordPlay3(int id);

	public void PlaysnapShotCallback(int[] data) {
		// The library hands the frame as its width, its height, then its ARGB pixels row by row.
		Bitmap bitmap = Bitmap.createBitmap(data, 2, data[0], data[0], data[1], Bitmap.Config.ARGB_8888);
		snapShotPlayListener.onCameraPlayerSnapShotSuccessed(bitmap);
	}
	/**
	 * Same layout as PlaysnapShotCallback, delivered to the listener stored for playback
	 * snapshots.
	 */
	public void PlaybacksnapShotCallback(int[] data) {
		Bitmap bitmap = Bitmap.createBitmap(data, 2, data[0], data[0], data[1], Bitmap.Config.ARGB_8888);
		snapShotPlaybackListener.onCameraPlayerSnapShotSuccessed(bitmap);
	}

	/**
	 * Saves a snapshot of the live stream to path on a worker thread; needs a login, and only one
	 * live snapshot may be in progress at a time.
	 */
	public void Playsnapshot(String path, CameraPlayerListener PlaysnapListener) {
		if (!IsLogined()) {
			PlaysnapListener.PPFailureError("Playsnapshot failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isPlaySnapshoting) {
			PlaysnapListener.PPFailureError("Playsnapshot failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlaySnapshoting = true;
		PlaySnapShotThread = new Thread(new SnapShotRunnable(this, path, PlaysnapListener));
		PlaySnapShotThread.start();
	}
	/**
	 * Counterpart of Playsnapshot for SD-card playback, with its own busy flag, so a live and a
	 * playback snapshot may run at the same time.
	 */
	public void Playbacksnapshot(String path, CameraPlayerListener PlaybacksnapListener) {
		if (!IsLogined()) {
			PlaybacksnapListener.PPFailureError("Playbacksnapshot failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isPlaybackSnapshoting) {
			PlaybacksnapListener.PPFailureError("Playbacksnapshot failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlaybackSnapshoting = true;
		PlaybackSnapShotThread = new Thread(new PlaybackSnapShotRunnable(this, path, PlaybacksnapListener));
		PlaybackSnapShotThread.start();
	}

	private native void saveBitmapToJPGE(Bitmap bitmap, String path);

	public void setCameraInfo(CameraInfo cameraInfo) {
		mCameraInfo = cameraInfo;
	}

	public CameraInfo getCameraInfo() {
		return mCameraInfo;
	}

	final native int startVoice(int verid, String username, String password);
	private native int sendVoice(int verid, short[] pcmArray, int length);
	/**
	 * Sends one PCM buffer of length samples to the logged-in camera; a negative answer means the
	 * send failed.
	 */
	public int sendVoice(short[] pcmArray, int length) {
		return sendVoice(lHandle, pcmArray, length);
	}
	final native int stopVoice(int verid);

	@Deprecated
	public void changePreview(ViEAndroidGLES20 view, boolean support1080p, CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {
		if (ischangePreviewing) {
			listener.PPFailureError("changePreview failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		// The busy flag is set before the stop so a second change is refused while this
		// stop-and-restart cycle runs.
		ischangePreviewing = true;
		// Stops the stream, then starts it again in the asked definition with the same mute.
		stopPeview(new GlSurfaceListener(this, view, support1080p, IsPlayMuted(), listener, stopListener));
	}
	
	public void changePreview2(GLFrameSurface view, boolean support1080p, CameraPlayerListener listener, CameraPlayerVideoStopListener stopListener) {
		if (ischangePreviewing2) {
			listener.PPFailureError("changePreview2 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		ischangePreviewing2 = true;
		// Stops the stream, then starts it again in the asked definition with the same mute.
		stopPeview2(new PreviewListener(this, view, support1080p, IsPlayMuted(), listener, stopListener));
	}
	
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

	static native int setDeviceWifi(String ssid,int encrypt,String password,int channel,int period);
	public static native int setDeviceWifiStop();

	public native int setApwifi(String ssid, String password);

	public String getToken() {
		return gettoken();
	}

	private native String gettoken();

	private native int inittoken(String token);

	public int updatetoken(String token) {
		return inittoken(token);
	}

	public native String geterrorcode(int code,String langid);

	private native void setRenderBuffer(int verid, ByteBuffer y , ByteBuffer u , ByteBuffer v , int type);

	private native void  setVideoPlayer(int verid , PPSMediaCodec ppsMediaCodec , ByteBuffer buffer, int size);
	
	/**
	 * Live-stream shorthand for enableMute(enable, PLAY_MODE).
	 */
	public int  enableMute(boolean enable) { return enableMute(enable, PLAY_MODE); }

	public int enableMute(boolean enable, int type) {
		// Any type other than PLAY_MODE is treated as playback; the matching stream must be
		// running or PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST is returned and nothing changes.
		if (type == PLAY_MODE ? !IsPreviewing() : !IsPlaybacking()) {
			return PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST;
		}
		// The native mute runs before the bit changes, and only the bit of the chosen stream
		// moves. Example: muting a preview at mstatus 6 gives 6 | 128 = 134, and unmuting it
		// returns to 6.
		setMuteEnable(lHandle, type, enable ? 1 : 0);
		int bit = type == PLAY_MODE ? PlayMuted : PlaybackMuted;
		if (enable) {
			mstatus |= bit;
		} else {
			mstatus &= ~bit;
		}
		return PPSPLAYER_OK;
	}

	private native void setMuteEnable(int verid, int type, int enable);

	/**
	 * Called when a seek completes; stays silent when no seek listener has been stored through
	 * seekVideo.
	 */
	public void videoSeekCallback() {
		if (videoseeklistener != null) {
			videoseeklistener.onCameraPlayerVideoSeek();
		}
	}

	/**
	 * Same as videoSeekCallback under a lower-case name; both reach the same listener.
	 */
	public void videoseekCallback() {
		videoSeekCallback();
	}
	
	public void videoPlayCloseCallback(int handle) {
		// The live stream is gone, and with it its recording and its mute.
		mstatus &= ~(Previewing | HardPreviewing | PlayRecord | PlayMuted);
		if (videoPlayStoplistener != null) {
			videoPlayStoplistener.onCameraPlayerVideoClosed(handle);
		}
	}
	
	public void videoPlaybackCloseCallback(int handle) {
		// Mirror of videoPlayCloseCallback for playback: both playback bits and the playback
		// recording and mute bits are cleared before the listener hears of it.
		mstatus &= ~(Playbacking | HardPlaybacking | PlaybackRecord | PlaybackMuted);
		if (videoPlaybackStoplistener != null) {
			videoPlaybackStoplistener.onCameraPlayerVideoClosed(handle);
		}
	}

	private native void isPathExist(String path);

	public void connectIPC(String deviceId,String username,String password, CameraPlayerListener listener) {
		// Refused while a login is in progress or already done; disconnect first to connect to
		// another camera.
		if (isLogining || IsLogined()) {
			listener.PPFailureError("connectIPC failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isLogining = true;
		// The camera's id and credentials are stored before the worker starts, so monitor and
		// checkOnLine read them from mCameraInfo.
		CameraInfo info = new CameraInfo();
		info.uid = deviceId;
		info.username = username;
		info.password = password;
		mCameraInfo = info;
		loginThread = new Thread(new CameraPlayer$5(this, deviceId, listener));
		loginThread.start();
	}


	public void disconnectIPC(CameraPlayerListener listener) {
		if (!IsLogined()) {
			listener.PPFailureError("disconnectIPC failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isQuiting) {
			listener.PPFailureError("disconnectIPC failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		// isQuiting is shared with stoplogin, so neither starts while the other's worker is still
		// marked busy.
		isQuiting = true;
		quitThread = new Thread(new CameraPlayer$7(this, listener));
		quitThread.start();
	}

	public void monitor(String ip, String port, int sdk) {
		// Logs in on the LAN to the camera at ip:port (as the LAN search reports it), as the camera
		// that connectIPC or setCameraInfo named.
		int ret = login(ip, mCameraInfo.uid, Integer.parseInt(port), mCameraInfo.username, 0, "IPC", 0, sdk);
		if (ret < 0) {
			Log.e(TAG, "monitor failed,error code:" + ret);
			return;
		}
		// A non-negative result is the new handle, and with it the Logined bit and isMonitoring
		// are set; on failure the previous state stays as it was.
		lHandle = ret;
		mstatus |= Logined;
		isMonitoring = true;
	}

	private native void stoplogin(String ip);

	@Deprecated
	public static void stopSearchDevice() {
		// searchDevice() ends by itself after its one round, so no search is left running here.
	}

	private native void searchDevice2();

	/**
	 * Unlike stopSearchDevice, this one has an effect: searchDeviceCallback reads the listener
	 * each time and drops reports once it is null.
	 */
	public void stopSearchDevice2() {
		// Cameras that still answer the round in progress are no longer reported.
		searchdevice2listener = null;
	}

	/**
	 * Returns silently when a quit is already underway instead of reporting ALREADY_CALLED.
	 */
	public void stoplogin() {
		if (isQuiting) {
			return;
		}
		isQuiting = true;
		quitThread = new Thread(new CameraPlayer$4(this));
		quitThread.start();
	}

	/**
	 * Does nothing unless monitor logged in; otherwise it logs out and resets mstatus to 0, which
	 * drops every bit, not only Logined.
	 */
	public void stopmonitor() {
		if (!isMonitoring) {
			return;
		}
		loginOut(lHandle);
		mstatus = 0;
		lHandle = 0;
		isMonitoring = false;
	}

	/**
	 * Runs queryDevice on the caller's thread with the id of the stored camera;
	 * checkDevOnlineStatus is the threaded variant for any id.
	 */
	public int checkOnLine() {
		return queryDevice(mCameraInfo.uid);
	}

	public void searchrecordsbyweek(CameraPlayerListener listener) {
		if (!IsLogined()) {
			listener.PPFailureError("searchrecordsbyweek failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		// Runs on a new thread with no busy flag, so repeated calls each start their own search.
		new Thread(() -> {
			// The seven days up to today that have recordings, each with its recordings.
			try {
				JSONArray days = new JSONArray();
				Calendar day = Calendar.getInstance();
				// Starts six days back and steps one day per pass, seven passes in all;
				// Calendar.add carries over month and year ends, so a week crossing them still
				// covers seven consecutive days.
				day.add(Calendar.DAY_OF_MONTH, -6);
				for (int i = 0; i < 7; i++) {
					int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
					// Type 0 is passed as the search type with the stored handle as device.
					String[] records = getVideoRecordByDay(0, y, m, d);
					// A null answer for any day fails the whole week and stops early; days found
					// so far are not reported.
					if (records == null) {
						listener.PPFailureError("searchrecordsbyweek failed");
						return;
					}
					if (records.length > 0) {
						// Days with no recordings are left out; the date is written as yyyymmdd,
						// so year 2 is padded to 0002 and month 3 to 03.
						days.put(new JSONObject().put("date", String.format("%04d%02d%02d", y, m, d)).put("records", SearchRecordTimeRunnable.toJson(records)));
					}
					day.add(Calendar.DAY_OF_MONTH, 1);
				}
				// Answer shape: {"days":[{"date":"yyyymmdd","records":[...]}]}, oldest day first.
				listener.PPSuccessHandler(new JSONObject().put("days", days).toString());
			} catch (JSONException e) {
				listener.PPFailureError(e.getMessage());
			}
		}).start();
	}

	/**
	 * The argument is the stream type (PLAY_MODE or PLAYBACK_MODE), not a handle; the stored
	 * handle is always used.
	 */
	public long getBts(int verid) { return getBts(lHandle, verid); }

	public int getFPS(int verid) { return getFPS(lHandle, verid); }

	public int getVideoWidth(int verid) { return getVideoWidth(lHandle, verid); }

	public int getVideoHeight(int verid) { return getVideoHeight(lHandle, verid); }

	final native int startRecord(int verid, String path, int sdk_int);

	final native int stopRecord(int verid, int sdk_int);

	/**
	 * Current position as the native player reports it for the stored handle.
	 */
	public int getCurrentTime() { return getCurrnetPlayTime(lHandle); }

	/**
	 * The long timestamp of the playback stream is narrowed to int.
	 */
	public int getPlaybackTime() { return (int) getBts(lHandle, PLAYBACK_MODE); }

	public boolean IsPlayMuted() { return (mstatus & PlayMuted) == PlayMuted; }

	public boolean IsPlaybackMuted() { return (mstatus & PlaybackMuted) == PlaybackMuted; }

	public boolean IsPlayRecording() { return (mstatus & PlayRecord) == PlayRecord; }

	public boolean IsPlaybackRecording() { return (mstatus & PlaybackRecord) == PlaybackRecord; }

	public void checkDevOnlineStatus(String serverid, CameraPlayerListener checkListener) {
		if (isCheckOnline) {
			checkListener.PPFailureError("checkDevOnlineStatus failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isCheckOnline = true;
		// Not limited by IsLogined, since the id comes as an argument rather than from the stored
		// camera.
		checkonlineThread = new Thread(() -> {
			// Answers online (1) or offline (0).
			int ret = queryDevice(serverid);
			// The flag is cleared before the listener runs, so the listener may start another
			// check from inside its callback.
			isCheckOnline = false;
			if (ret < 0) {
				checkListener.PPFailureError("checkDevOnlineStatus failed,error code:" + ret);
			} else {
				checkListener.PPSuccessHandler(String.valueOf(ret));
			}
		});
		checkonlineThread.start();
	}

	@Deprecated
	public void startrecordmp4(String path, CameraPlayerListener playListener) { startPlayrecordmp4(path, playListener); }
	public void startPlayrecordmp4(String path, CameraPlayerListener playListener) {
		// Needs a running preview of either kind; the worker marks PlayRecord when recording
		// starts.
		if (!IsPreviewing()) {
			playListener.PPFailureError("startPlayrecordmp4 failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		if (isPlayRecordmp4) {
			playListener.PPFailureError("startPlayrecordmp4 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlayRecordmp4 = true;
		PlayRecordmp4Thread = new Thread(new StartPlayRecordMp4Runnable(this, path, playListener));
		PlayRecordmp4Thread.start();
	}
	public void stopPlayrecordmp4(CameraPlayerListener playListener) {
		// The bit test comes first, so without an active live recording the answer is
		// PREVIEW_OR_PLAYBACK_FIRST even while a stop is in progress.
		if ((mstatus & PlayRecord) != PlayRecord) {
			playListener.PPFailureError("stopPlayrecordmp4 failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		if (isPlayStopRecordmp4) {
			playListener.PPFailureError("stopPlayrecordmp4 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlayStopRecordmp4 = true;
		PlayRecordmp4Thread = new Thread(() -> {
			// The second argument selects the recording: 0 for the live stream, 1 for playback.
			int ret = stopRecord(lHandle, 0);
			isPlayStopRecordmp4 = false;
			if (ret < 0) {
				playListener.PPFailureError("stopPlayrecordmp4 failed,error code:" + ret);
			} else {
				// The bit is cleared only on success, so after a failed stop PlayRecord stays set
				// and the stop can be tried again.
				mstatus &= ~PlayRecord;
				playListener.PPSuccessHandler("stopPlayrecordmp4 success");
			}
		});
		PlayRecordmp4Thread.start();
	}
	@Deprecated
	public void stoprecordmp4(CameraPlayerListener playListener) { stopPlayrecordmp4(playListener); }
	public void startPlaybackrecordmp4(String path, CameraPlayerListener playListener) {
		// Needs a running playback of either kind, and its own busy flag keeps a second start from
		// overlapping.
		if (!IsPlaybacking()) {
			playListener.PPFailureError("startPlaybackrecordmp4 failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		if (isPlaybackRecordmp4) {
			playListener.PPFailureError("startPlaybackrecordmp4 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlaybackRecordmp4 = true;
		PlaybackRecordmp4Thread = new Thread(new StartPlaybackRecordMp4Runnable(this, path, playListener));
		PlaybackRecordmp4Thread.start();
	}
	public void stopPlaybackrecordmp4(CameraPlayerListener playListener) {
		if ((mstatus & PlaybackRecord) != PlaybackRecord) {
			playListener.PPFailureError("stopPlaybackrecordmp4 failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		if (isPlaybackStopRecordmp4) {
			playListener.PPFailureError("stopPlaybackrecordmp4 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlaybackStopRecordmp4 = true;
		PlaybackRecordmp4Thread = new Thread(() -> {
			// Type 1 stops the playback recording, leaving a live recording untouched.
			int ret = stopRecord(lHandle, 1);
			isPlaybackStopRecordmp4 = false;
			if (ret < 0) {
				playListener.PPFailureError("stopPlaybackrecordmp4 failed,error code:" + ret);
			} else {
				mstatus &= ~PlaybackRecord;
				playListener.PPSuccessHandler("stopPlaybackrecordmp4 success");
			}
		});
		PlaybackRecordmp4Thread.start();
	}

	@Deprecated
	public void stopsearchIPC() {
		stopSearchDevice();
	}

	@Deprecated
	public void searchIPC(CameraPlayerListener playListener) {
		if (isSearching) {
			playListener.PPFailureError("searchIPC failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isSearching = true;
		searchThread = new Thread(() -> {
			// Each camera found is reported as its JSON.
			String[] devices = searchDevice();
			// The flag clears before results are reported, so the listener may start a new search
			// from inside its callback; each found camera produces its own callback.
			isSearching = false;
			for (String device : devices) {
				playListener.PPSuccessHandler(device);
			}
		});
		searchThread.start();
	}
	public void stopsearchIPC2() {
		stopSearchDevice2();
	}

	/**
	 * The record listener is handed to the worker so the microphone levels reach it during the
	 * talk.
	 */
	public void startvoicetalk(CameraPlayerListener playListener, CameraPlayerRecordVolumeListener recordListener) {
		if (!IsLogined()) {
			playListener.PPFailureError("startvoicetalk failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isVoicing || IsVoicing()) {
			playListener.PPFailureError("startvoicetalk failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isVoicing = true;
		VoiceThread = new Thread(new StartVoiceRunnable(this, recordListener, playListener));
		VoiceThread.start();
	}
	public void stopvoicetalk(CameraPlayerListener playListener) {
		// Unlike the other stop requests, not running answers PPSPLAYER_ERROR_PARAMS, and this
		// test comes before the busy test.
		if (!IsVoicing()) {
			playListener.PPFailureError("stopvoicetalk failed,error code:" + PPSPLAYER_ERROR_PARAMS);
			return;
		}
		if (isStopVoicing) {
			playListener.PPFailureError("stopvoicetalk failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isStopVoicing = true;
		// The microphone stops first, so no buffer reaches the device after stopVoice.
		record.stopRecord();
		StopVoiceThread = new Thread(new StopVoiceRunnable(this, playListener));
		StopVoiceThread.start();
	}

	/**
	 * The first argument is the search type and is passed last to the native call; the stored
	 * handle is always the device.
	 */
	public String[] getVideoRecordByDay(int verid, int year, int month, int day) { return SearchVideoByDay(lHandle, year, month, day, verid); }
	public int[] SearchVideoByMonth(int verid, int year, int month) { return SearchVideoByMonth(lHandle, year, month, verid); }

	@Deprecated
	public void startPlaybackSd(ViEAndroidGLES20 view, String path, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener, int sdk) {
		// Starts SD-card playback of path on a ViEAndroidGLES20 view; refused without a login or
		// while any playback runs or this variant is starting.
		if (!IsLogined()) {
			playListener.PPFailureError("startPlaybackSd failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isPlaybacking || IsPlaybacking()) {
			playListener.PPFailureError("startPlaybackSd failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlaybacking = true;
		PlaybackThread = new Thread(new PlaybackGlRunnable(this, view, path, stopListener, sdk, playListener));
		PlaybackThread.start();
	}
	@Deprecated
	public void startPlaybackSd3(PPSGLSurfaceView view, String path, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener, int sdk) {
		if (!IsLogined()) {
			playListener.PPFailureError("startPlaybackSd3 failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		// isPlaybacking3 guards only this variant; IsPlaybacking covers software and hardware
		// playback alike.
		if (isPlaybacking3 || IsPlaybacking()) {
			playListener.PPFailureError("startPlaybackSd3 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlaybacking3 = true;
		PlaybackThread3 = new Thread(new PlaybackSd3Runnable(this, view, path, stopListener, sdk, playListener));
		PlaybackThread3.start();
	}
	/**
	 * Starts SD-card playback on a GLFrameSurface on a worker thread; the same guards as the other
	 * start variants apply.
	 */
	public void startPlaybackSd2(GLFrameSurface view, String path, CameraPlayerListener playListener, CameraPlayerVideoStopListener stopListener, int sdk) {
		if (!IsLogined()) {
			playListener.PPFailureError("startPlaybackSd2 failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isPlaybacking2 || IsPlaybacking()) {
			playListener.PPFailureError("startPlaybackSd2 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isPlaybacking2 = true;
		PlaybackThread2 = new Thread(new PlaybackFrameRunnable(this, view, path, stopListener, sdk, playListener));
		PlaybackThread2.start();
	}
	@Deprecated
	public void stopPlaybackSd(CameraPlayerListener playListener) {
		// Busy test first, then the software Playbacking bit; a hardware playback is stopped
		// through stopPlaybackSd3 instead.
		if (isStopPlaybacking) {
			playListener.PPFailureError("stopPlaybackSd failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		if ((mstatus & Playbacking) != Playbacking) {
			playListener.PPFailureError("stopPlaybackSd failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		isStopPlaybacking = true;
		StopPlaybackThread = new Thread(new StopPlaybackRunnable(this, playListener));
		StopPlaybackThread.start();
	}
	public void stopPlaybackSd2(CameraPlayerListener playListener) {
		if (isStopPlaybacking2) {
			// The three stop variants share the "stopPlaybackSd" text in their messages, so the
			// message alone does not tell them apart.
			playListener.PPFailureError("stopPlaybackSd failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		if ((mstatus & Playbacking) != Playbacking) {
			playListener.PPFailureError("stopPlaybackSd failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		isStopPlaybacking2 = true;
		StopPlaybackThread2 = new Thread(new StopPlaybackRunnable2(this, playListener));
		StopPlaybackThread2.start();
	}
	public void stopPlaybackSd3(CameraPlayerListener playListener) {
		if (isStopPlaybacking3) {
			playListener.PPFailureError("stopPlaybackSd failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		// Only a hardware playback (HardPlaybacking) is accepted here.
		if ((mstatus & HardPlaybacking) != HardPlaybacking) {
			playListener.PPFailureError("stopPlaybackSd failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		isStopPlaybacking3 = true;
		StopPlaybackThread3 = new Thread(new StopPlaybackRunnable3(this, playListener));
		StopPlaybackThread3.start();
	}

	/**
	 * The raw bit set; for example 6 means logged in and previewing, 10 means logged in and in
	 * software playback.
	 */
	public int getPlayStatus() { return mstatus; }

	public void stopRecordPlay() {
		// Stops whichever playback runs, on the caller's thread and without a listener; a playback
		// MP4 recording ends first, as in stopPlaybackSd2.
		if ((mstatus & PlaybackRecord) == PlaybackRecord) {
			stopRecord(lHandle, 1);
		}
		// When both playback bits are set, only the hardware branch runs; the native stop comes
		// before the decoder's stream is stopped, and the bit is cleared last.
		if ((mstatus & HardPlaybacking) == HardPlaybacking) {
			stopRecordPlay3(lHandle);
			ppsMediaCodec2.stopstream2();
			mstatus &= ~HardPlaybacking;
		} else if ((mstatus & Playbacking) == Playbacking) {
			stopRecordPlay2(lHandle);
			mstatus &= ~Playbacking;
		}
	}

	public void setAP(String json,String serverid,CameraPlayerListener listener) {
		// Refused while an earlier setAP is still busy; a JSON error is reported without setting
		// the flag, so the call can be retried at once.
		if (isSetAPing) {
			listener.PPFailureError("setAP failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		try {
			// json names the Wi-Fi network the camera joins: {"ssid":..,"password":..}; with an
			// "authMode" the settings are also broadcast to the camera until setDeviceWifiStop().
			JSONObject jap = new JSONObject(json);
			// A missing ssid throws JSONException and fails the request; password is optional,
			// while a present authMode must be a number or the request fails before any thread
			// starts.
			String ssid = jap.getString("ssid");
			String password = jap.optString("password");
			if (jap.has("authMode")) {
				// The broadcast worker runs alongside the connect worker; it has no busy flag of
				// its own, and only isSetAPing limits how many start.
				wifiSetThread = new Thread(new ConfigWifiRunnable(this, ssid, password, jap.getInt("authMode")));
				wifiSetThread.start();
			}
			isSetAPing = true;
			ApSetThread = new Thread(new ConnectWifiRunnable(this, ssid, password, listener));
			ApSetThread.start();
		} catch (JSONException e) {
			listener.PPFailureError(e.getMessage());
		}
	}

	public void searchIPC2(CameraPlayerListener listener) {
		if (isSearching2) {
			listener.PPFailureError("searchIPC2 failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isSearching2 = true;
		// The listener is stored before the thread starts, so callbacks from the first answering
		// camera already find it.
		searchdevice2listener = listener;
		searchThread2 = new Thread(() -> {
			// One search round; each camera that answers comes back through searchDeviceCallback.
			searchDevice2();
			// The flag clears only when searchDevice2 returns, so a new round cannot start until
			// the current one ends.
			isSearching2 = false;
		});
		searchThread2.start();
	}

	public void sendPlaybackCmd(int cmd, String seektime, CameraPlayerListener playListener,CameraPlayerVideoSeekListener seekListener,boolean support1080p) {
		// cmd is SD_PLAYBACK_SEEK, _PASUE or _RESUME; seektime is the time a seek goes to.
		if (!IsPlaybacking()) {
			playListener.PPFailureError("sendPlaybackCmd failed,error code:" + PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			return;
		}
		if (cmd == SD_PLAYBACK_SEEK) {
			if (isSeeking) {
				playListener.PPFailureError("sendPlaybackCmd seek failed,error code:" + PPSPLAYER_ALREADY_CALLED);
				return;
			}
			isSeeking = true;
			SeekThread = new Thread(new SeekRunnable(this, seektime, seekListener, support1080p, playListener));
			SeekThread.start();
		} else if (cmd == SD_PLAYBACK_PASUE) {
			if (isPausing) {
				playListener.PPFailureError("sendPlaybackCmd pause failed,error code:" + PPSPLAYER_ALREADY_CALLED);
				return;
			}
			isPausing = true;
			PauseThread = new Thread(new PauseRunnable(this, playListener));
			PauseThread.start();
		} else if (cmd == SD_PLAYBACK_RESUME) {
			if (isResuming) {
				playListener.PPFailureError("sendPlaybackCmd resume failed,error code:" + PPSPLAYER_ALREADY_CALLED);
				return;
			}
			isResuming = true;
			ResumeThread = new Thread(new ResumeRunnable(this, playListener));
			ResumeThread.start();
		} else {
			playListener.PPFailureError("sendPlaybackCmd failed,error code:" + PPSPLAYER_ERROR_PARAMS);
		}
	}

	/**
	 * Note the argument order: the listener comes before month. Needs a login, and one month
	 * search at a time.
	 */
	public void searchPlaybackListOnMonth(int querytype,int year,CameraPlayerListener listener, int month) {
		if (!IsLogined()) {
			listener.PPFailureError("searchPlaybackListOnMonth failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isSearchMonth) {
			listener.PPFailureError("searchPlaybackListOnMonth failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isSearchMonth = true;
		SearchMonthThread = new Thread(new SearchRecordRunnable(this, year, month, querytype, listener));
		SearchMonthThread.start();
	}

	/**
	 * Same shape as the month search with day last; the day and month searches have separate flags
	 * and may overlap.
	 */
	public void searchPlaybackListOnday(int querytype,int year,int month,CameraPlayerListener listener, int day) {
		if (!IsLogined()) {
			listener.PPFailureError("searchPlaybackListOnday failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isSearchDay) {
			listener.PPFailureError("searchPlaybackListOnday failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isSearchDay = true;
		SearchDayThread = new Thread(new SearchRecordTimeRunnable(this, year, month, day, querytype, listener));
		SearchDayThread.start();
	}

	public native String commomrequest(int handle, String method);

	/**
	 * Sends a free-form JSON request through the common request worker; one at a time, and only
	 * after a login.
	 */
	public void commondeviceparams(String jsondata,CameraPlayerListener listener) {
		if (!IsLogined()) {
			listener.PPFailureError("commondeviceparams failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (iscommonrequest) {
			listener.PPFailureError("commondeviceparams failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		iscommonrequest = true;
		commonrequestThread = new Thread(new CommonRequestRunnable(this, jsondata, listener));
		commonrequestThread.start();
	}

	public void getdeviceparams(int param,CameraPlayerListener listener) {
		if (!IsLogined()) {
			listener.PPFailureError("getdeviceparams failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		// Each case either starts its worker and returns, or breaks when its flag is busy; every
		// break lands on the ALREADY_CALLED report after the switch.
		switch (param) {
			case GET_PPS_DEVICE_INFO:
				if (isgetdeviceInfo) {
					break;
				}
				isgetdeviceInfo = true;
				getdeviceInfoThread = new Thread(new GetDeviceInfoRunnable(this, listener));
				getdeviceInfoThread.start();
				return;
			case GET_PPS_DEVICE_MIRROR:
				if (isgetMirror) {
					break;
				}
				isgetMirror = true;
				getMirrorThread = new Thread(new GetMirrorRunnable(this, listener));
				getMirrorThread.start();
				return;
			case GET_PPS_DEVICE_ALARM:
				if (isgetAlarm) {
					break;
				}
				isgetAlarm = true;
				getAlarmThread = new Thread(new GetAlarmRunnable(this, listener));
				getAlarmThread.start();
				return;
			case GET_PPS_DEVICE_UPGRADE_PERCENT:
				if (isgetupgradepercent) {
					break;
				}
				isgetupgradepercent = true;
				getupgradepercentThread = new Thread(new GetUpgradePercentRunnable(this, listener));
				getupgradepercentThread.start();
				return;
			case GET_PPS_DEVICE_FORMAT_PERCENT:
				if (isgetformatpercent) {
					break;
				}
				isgetformatpercent = true;
				getformatpercentThread = new Thread(new GetFormatPercentRunnable(this, listener));
				getformatpercentThread.start();
				return;
			case GET_PPS_DEVICE_SD_INFO:
				if (isgetsdInfo) {
					break;
				}
				isgetsdInfo = true;
				getsdInfoThread = new Thread(new GetSdInfoRunnable(this, listener));
				getsdInfoThread.start();
				return;
			default:
				// GET_PPS_DEVICE_PIC has no request of its own on this device.
				listener.PPFailureError("getdeviceparams failed,error code:" + PPSPLAYER_ERROR_PARAMS);
				return;
		}
		// Reached only from a break, that is when the requested query is still running.
		listener.PPFailureError("getdeviceparams failed,error code:" + PPSPLAYER_ALREADY_CALLED);
	}

	public void setdeviceparams(int param,String jsondata,CameraPlayerListener listener) {
		if (!IsLogined()) {
			listener.PPFailureError("setdeviceparams failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		// Same pattern as getdeviceparams: a busy case breaks to the ALREADY_CALLED report after
		// the switch, and a started one returns.
		switch (param) {
			case SET_PPS_DEVICE_MIRROR:
				if (issetMirror) {
					break;
				}
				issetMirror = true;
				setMirrorThread = new Thread(new SetMirrorRunnable(this, jsondata, listener));
				setMirrorThread.start();
				return;
			case SET_PPS_DEVICE_ALARM:
				if (issetAlarm) {
					break;
				}
				issetAlarm = true;
				setAlarmThread = new Thread(new SetAlarmRunnable(this, jsondata, listener));
				setAlarmThread.start();
				return;
			case SET_PPS_DEVICE_PASSWORD:
				if (issetpassword) {
					break;
				}
				issetpassword = true;
				setpasswordThread = new Thread(new SetPasswordRunnable(this, jsondata, listener));
				setpasswordThread.start();
				return;
			case SET_PPS_DEVICE_FORAMT:
				if (issetformat) {
					break;
				}
				issetformat = true;
				// Formatting takes no JSON; jsondata is not passed to its worker.
				setformatThread = new Thread(new SetFormatRunnable(this, listener));
				setformatThread.start();
				return;
			case SET_PPS_DEVICE_UPGRADE:
			case SET_PPS_DEVICE_LOCAL_UPGRADE:
				// A local upgrade names its file in upgradeurl; both run the same upgrade request.
				if (issetupgrade) {
					break;
				}
				issetupgrade = true;
				setupgradeThread = new Thread(new SetUpgradeRunnable(this, jsondata, listener));
				setupgradeThread.start();
				return;
			case SET_PPS_DEVICE_REBOOT:
				// No busy flag and no stored thread, so every reboot request starts its own
				// worker.
				new Thread(new ResetRunnable(this, listener)).start();
				return;
			default:
				listener.PPFailureError("setdeviceparams failed,error code:" + PPSPLAYER_ERROR_PARAMS);
				return;
		}
		// Reached only when the chosen setting's previous request is still running.
		listener.PPFailureError("setdeviceparams failed,error code:" + PPSPLAYER_ALREADY_CALLED);
	}
	/**
	 * Thin wrappers that apply the stored handle; the native result is returned unchanged.
	 */
	public int continueRecordPlay() { return continueRecordPlay(lHandle); }
	public int pauseRecordPlay() { return pauseRecordPlay(lHandle); }
	public int getp2pmode() { return getp2pmode(lHandle); }

	final native int snapShot(int lHandle, int fd);
	public native int move2(float val,float vala, int lHandle);
	public native int move3(float val,float vala, int lHandle);

	final native int PTZMove(int h, int direction, int level, int mode);
	final native int PTZStop(int lHandle);

	final native int resetpwd(int lHandle,String oldpassword,String newpassword,String user,String isSure);

	public native String getMac();
	/**
	 * Starts a pan, tilt and zoom movement on a worker thread; only one start may run at a time,
	 * and stopptz ends the movement.
	 */
	public void  startptz(int pan,
			int tilt,
			int zoom,
			CameraPlayerListener listener) {
		if (!IsLogined()) {
			listener.PPFailureError("startptz failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isstartPtz) {
			listener.PPFailureError("startptz failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isstartPtz = true;
		startptzThread = new Thread(new StartPtzRunnable(this, pan, tilt, zoom, listener));
		startptzThread.start();
	}
	/**
	 * Stops the movement through its own worker and busy flag, so a stop is accepted even while a
	 * start is still running.
	 */
	public void stopptz(CameraPlayerListener listener) {
		if (!IsLogined()) {
			listener.PPFailureError("stopptz failed,error code:" + PPSPLAYER_CONNECT_IPC_FIRST);
			return;
		}
		if (isstopPtz) {
			listener.PPFailureError("stopptz failed,error code:" + PPSPLAYER_ALREADY_CALLED);
			return;
		}
		isstopPtz = true;
		stopptzThread = new Thread(new StopPtzRunnable(this, listener));
		stopptzThread.start();
	}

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

	public void searchDeviceCallback(String json) {
		// The field is read once into a local so a stopSearchDevice2 on another thread between the
		// null test and the call cannot cause a NullPointerException.
		CameraPlayerListener listener = searchdevice2listener;
		// Null once stopsearchIPC2 has ended the search.
		if (listener != null) {
			listener.PPSuccessHandler(json);
		}
	}


	//> |--------------------------------[constructor]-------------------------------
	public CameraPlayer(){
	}

	/**
	 * Returns the 4 bytes of the first non-loopback IPv4 address in the order NetworkInterface
	 * lists them, skipping any interface named usbnet0; null when none is found or listing fails.
	 */
	public static byte[] getLocalIpAddress() {  
		try {  
			for (Enumeration<NetworkInterface> en = NetworkInterface  
					.getNetworkInterfaces(); en.hasMoreElements();) {  
				NetworkInterface intf = en.nextElement();
				if(intf.getName().equals("usbnet0"))
					continue;

				for (Enumeration<InetAddress> enumIpAddr = intf  
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
					InetAddress inetAddress = enumIpAddr.nextElement();  

					// IPv6 addresses are passed over, so an interface with only IPv6 yields
					// nothing and the search moves on.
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
	 * Same search limited to the interface with exactly this name; null when it is absent, has no
	 * IPv4 address, or listing fails.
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
	 * Returns the first non-empty hardware address of a physical-looking interface, or null when
	 * there is none or the list cannot be read.
	 */
	public static byte[] getMacAddress() {
		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			e1.printStackTrace();
			return null;
		}

		byte[] mac = null;

		while (interfaces.hasMoreElements()) {
			NetworkInterface ni = interfaces.nextElement();

			try {
				// If these tests throw, the exception is printed and the interface is still
				// considered below.
				if (ni.isLoopback() || ni.isPointToPoint())
					continue;
				// 过滤虚拟网卡
				if (ni.isVirtual()) {
					continue;
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}

			// Reset for each interface so a value from an earlier pass cannot be returned by
			// mistake.
			mac = null;
			try {
				mac = ni.getHardwareAddress();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			// Interfaces without a hardware address return null or an empty array; both are
			// skipped.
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
     * The reader is closed in finally, so it is released even when reading throws; the exception
     * still reaches the caller.
     */
    public static String loadFileAsString(String filename) throws Exception {
        FileReader reader = new FileReader(filename);
        try {
            return loadReaderAsString(reader);
        } finally {
            reader.close();
        }
    }
    /**
     * Reads up to 4096 chars per pass until read returns -1. Example: 10000 chars arrive as 4096,
     * 4096 and 1808, then -1 ends the loop; an empty reader gives an empty string.
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

}
