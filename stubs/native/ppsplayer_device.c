/* The camera stand-in, device side: it takes the place of the camera vendor's libraries for the
 * SDK's init and free, login, the camera's settings, pan and tilt, talk, snapshots, Wi-Fi setup and the LAN search, the
 * error texts, and QR codes in image files (read by javax.imageio, decoded by ZXing's core). One plain camera lives in
 * memory here. Its id, user and password come from the environment variables
 * PPS_CAMERA_ID, PPS_CAMERA_USER and PPS_CAMERA_PASSWORD (defaults PPSCAM-000001, admin, 123456).
 * Errors come back as the negative of CameraPlayer's PPSPLAYER_* codes. See ppsplayer.h. */
#include "ppsplayer.h"

#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <unistd.h>

#define PPSPLAYER_ERROR_PARAMS 1
#define PPSPLAYER_ERROR_PASSWORD 2
#define PPSPLAYER_ALREADY_CALLED 3
#define PPSPLAYER_REQUEST_FAILED 5
#define PPSPLAYER_CONNECT_IPC_FIRST 6
#define PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST 7
#define PPSPLAYER_PATH_INVALID 8
#define PLAYBACK_BUSY 14                            /* the video side's own code for a playback already running */

#define CAMERA_IP "127.0.0.1"
#define CAMERA_PORT 32108
#define CAMERA_MAC "02:50:50:53:00:01"
#define CAMERA_FIRMWARE "1.0.0"
#define SNAP_W 64
#define SNAP_H 48
/* Upgrade and format advance this many percent per 100 ms. */
#define PERCENT_STEP 10

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_handle = 0;
static int g_next_handle = 1000;
static int g_mirror = 0;
static int g_alarm_enable = 0, g_alarm_type = 0, g_alarm_sensitivity = 0;
static long long g_upgrade_start = 0, g_format_start = 0;
static char g_firmware[64] = CAMERA_FIRMWARE;
static char g_password[128] = "";
static int g_talking = 0;
static long g_voice_samples = 0;
static int g_ptz_moving = 0, g_ptz_direction = 0, g_ptz_level = 0, g_ptz_moves = 0;
static int g_reboots = 0;
static char g_ap_ssid[128] = "";
/* The network the camera took from a Wi-Fi broadcast (setDeviceWifi), and whether one is sent. */
static char g_wifi_ssid[128] = "";
static int g_wifi_sending = 0;
static char g_token[256] = "";
static char g_timezone[32] = "GMT+00:00";
/* Frame rate (fps) and bitrate (kbit/s) of the camera's one channel: main stream (type 0), sub stream (1). */
static int g_framerate[1][2] = {{15, 15}}, g_bitrate[1][2] = {{2048, 512}};

int pps_logged_handle(void) {
    pthread_mutex_lock(&g_lock);
    int h = g_handle;
    pthread_mutex_unlock(&g_lock);
    return h;
}

static const char *setting(const char *name, const char *fallback) {
    const char *v = getenv(name);
    return (v && *v) ? v : fallback;
}

static const char *camera_id(void) { return setting("PPS_CAMERA_ID", "PPSCAM-000001"); }
static const char *camera_user(void) { return setting("PPS_CAMERA_USER", "admin"); }

/* The password starts as the setting; SET_PPS_DEVICE_PASSWORD changes it in memory. */
static const char *camera_password(void) {
    if (!g_password[0]) {
        snprintf(g_password, sizeof g_password, "%s", setting("PPS_CAMERA_PASSWORD", "123456"));
    }
    return g_password;
}

long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static int percent_since(long long start) {
    if (start == 0) {
        return 0;
    }
    long long p = (now_ms() - start) / 100 * PERCENT_STEP;
    return p > 100 ? 100 : (int) p;
}

/* Copies a Java string into buf; returns 0 for a null string. */
static int get_str(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) {
        return 0;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return 1;
}

static int get_str_field(JNIEnv *env, jobject obj, const char *name, char *buf, size_t size) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
    return get_str(env, (jstring) (*env)->GetObjectField(env, obj, f), buf, size);
}

/* Clears a pending Java exception; 1 if there was one. */
static int failed(JNIEnv *env) {
    int thrown = (*env)->ExceptionCheck(env);
    (*env)->ExceptionClear(env);
    return thrown;
}

/* new name(args...), the constructor given by its signature. */
static jobject new_object(JNIEnv *env, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    jclass cls = (*env)->FindClass(env, name);
    jobject obj = (*env)->NewObjectV(env, cls, (*env)->GetMethodID(env, cls, "<init>", sig), args);
    va_end(args);
    return obj;
}

/* 0 when h is the open session's handle, else the error for a call made before connecting. */
static int check_handle(int h) {
    return (g_handle != 0 && h == g_handle) ? 0 : -PPSPLAYER_CONNECT_IPC_FIRST;
}

/* Ends what a session had running: talk and pan/tilt. */
static void end_session(void) {
    g_talking = 0;
    g_ptz_moving = 0;
}

/* ---- the SDK ---- */

/* ppsInit starts the SDK's state afresh, ppsFree ends what is still open: the session and a Wi-Fi
 * broadcast. Both succeed (0). */
static int sdk_reset(void) {
    pthread_mutex_lock(&g_lock);
    end_session();
    g_handle = 0;
    g_wifi_sending = 0;
    pthread_mutex_unlock(&g_lock);
    pps_end_streams();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsInit(JNIEnv *env, jobject thiz) {
    return sdk_reset();
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsFree(JNIEnv *env, jobject thiz) {
    return sdk_reset();
}

/* ---- login ---- */

/* The session's handle, made on the first login. Call with g_lock held. */
static int open_session(void) {
    if (g_handle == 0) {
        g_handle = g_next_handle++;
    }
    return g_handle;
}

/* Ends session h: its state, then the streams. */
static int close_session(jint h) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0) {
        end_session();
        g_handle = 0;
    }
    pthread_mutex_unlock(&g_lock);
    if (ret == 0) {
        pps_end_streams();                          /* after g_lock is let go: the video side locks its own first */
    }
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsDevOpen(JNIEnv *env, jobject thiz, jobject info) {
    char uid[128] = "", user[128] = "", pwd[128] = "";
    if (info == NULL || !get_str_field(env, info, "uid", uid, sizeof uid) || !uid[0]) {
        return -PPSPLAYER_ERROR_PARAMS;
    }
    get_str_field(env, info, "username", user, sizeof user);
    get_str_field(env, info, "password", pwd, sizeof pwd);
    pthread_mutex_lock(&g_lock);
    int ret;
    if (strcmp(uid, camera_id()) != 0) {
        ret = -PPSPLAYER_REQUEST_FAILED;            /* no camera answers to that id */
    } else if (strcmp(user, camera_user()) != 0 || strcmp(pwd, camera_password()) != 0) {
        ret = -PPSPLAYER_ERROR_PASSWORD;
    } else {
        ret = open_session();
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsDevClose(JNIEnv *env, jobject thiz, jint h) {
    return close_session(h);
}

/* Online (1) when dev is the stand-in camera's id, else offline (0). */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_queryDevice(JNIEnv *env, jobject thiz, jstring dev) {
    char uid[128] = "";
    if (!get_str(env, dev, uid, sizeof uid)) {
        return -PPSPLAYER_ERROR_PARAMS;
    }
    return strcmp(uid, camera_id()) == 0 ? 1 : 0;
}

/* LAN login to the camera at ip:port, as the LAN search reports it. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_login(JNIEnv *env, jobject thiz, jstring ip, jstring dev,
        jint port, jstring user, jint type, jstring dev_type, jint vid, jint sdk) {
    char sip[64] = "", uid[128] = "", name[128] = "";
    get_str(env, ip, sip, sizeof sip);
    get_str(env, dev, uid, sizeof uid);
    get_str(env, user, name, sizeof name);
    pthread_mutex_lock(&g_lock);
    int ret;
    if (strcmp(sip, CAMERA_IP) != 0 || port != CAMERA_PORT || strcmp(uid, camera_id()) != 0) {
        ret = -PPSPLAYER_REQUEST_FAILED;
    } else if (strcmp(name, camera_user()) != 0) {
        ret = -PPSPLAYER_ERROR_PASSWORD;
    } else {
        ret = open_session();
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT void JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_loginOut(JNIEnv *env, jobject thiz, jint h) {
    close_session(h);
}

/* ---- settings ---- */

JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsDevGetDevInfo(JNIEnv *env, jobject thiz, jint h) {
    char buf[512];
    pthread_mutex_lock(&g_lock);
    if (check_handle(h) != 0) {
        pthread_mutex_unlock(&g_lock);
        return NULL;
    }
    snprintf(buf, sizeof buf, "{\"uid\":\"%s\",\"firmwareversion\":\"%s\",\"mac\":\"%s\",\"ip\":\"%s\",\"mirror\":%d,\"ssid\":\"%s\"}",
             camera_id(), g_firmware, CAMERA_MAC, CAMERA_IP, g_mirror, g_wifi_ssid);
    pthread_mutex_unlock(&g_lock);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevSetMirror(JNIEnv *env, jobject thiz, jint h, jint chan, jint mirror) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && (mirror < 0 || mirror > 3)) {   /* 0 none, 1 flip, 2 mirror, 3 both */
        ret = -PPSPLAYER_ERROR_PARAMS;
    }
    if (ret == 0) {
        g_mirror = mirror;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevGetMirror(JNIEnv *env, jobject thiz, jint h, jint chan) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0) {
        ret = g_mirror;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* The string setting s of session h, or NULL when h isn't open. */
static jstring get_setting(JNIEnv *env, jint h, const char *s) {
    pthread_mutex_lock(&g_lock);
    jstring out = check_handle(h) == 0 ? (*env)->NewStringUTF(env, s) : NULL;
    pthread_mutex_unlock(&g_lock);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevGetIpcfirewareversion(JNIEnv *env, jobject thiz, jint h) {
    return get_setting(env, h, g_firmware);
}

/* The connected camera's MAC, as its device info gives it; NULL while none is connected. */
JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getMac(JNIEnv *env, jobject thiz) {
    return get_setting(env, pps_logged_handle(), CAMERA_MAC);
}

JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevGetTimezone(JNIEnv *env, jobject thiz, jint h) {
    return get_setting(env, h, g_timezone);
}

/* The time zone as an offset from UTC, GMT-12:00 to GMT+14:00. */
static int set_timezone(JNIEnv *env, jint h, jstring zone) {
    char z[32] = "", sign = 0;
    int hours = 0, minutes = 0;
    get_str(env, zone, z, sizeof z);
    int valid = strlen(z) == 9 && strspn(z + 4, "0123456789:") == 5 && sscanf(z, "GMT%c%2d:%2d", &sign, &hours, &minutes) == 3
                && (sign == '+' || sign == '-') && hours <= (sign == '+' ? 14 : 12) && minutes <= 59;
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && !valid) {
        ret = -PPSPLAYER_ERROR_PARAMS;
    }
    if (ret == 0) {
        snprintf(g_timezone, sizeof g_timezone, "%s", z);
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevSetTimezone(JNIEnv *env, jobject thiz, jint h, jstring zone) {
    return set_timezone(env, h, zone);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevSetTimezoneV2(JNIEnv *env, jobject thiz, jint h, jstring zone) {
    return set_timezone(env, h, zone);
}

/* Reads (set 0) or sets a frame rate or bitrate of stream type on channel chan in table, a value
 * from min to max. */
static int stream_rate(jint h, jint chan, jint type, int table[][2], int set, int value, int min, int max) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && (chan != 0 || type < 0 || type > 1 || (set && (value < min || value > max)))) {
        ret = -PPSPLAYER_ERROR_PARAMS;
    }
    if (ret == 0 && set) {
        table[chan][type] = value;
    } else if (ret == 0) {
        ret = table[chan][type];
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevGetFramerate(JNIEnv *env, jobject thiz, jint h, jint chan, jint type) {
    return stream_rate(h, chan, type, g_framerate, 0, 0, 0, 0);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevSetFramerate(JNIEnv *env, jobject thiz, jint h, jint chan, jint type, jint fps) {
    return stream_rate(h, chan, type, g_framerate, 1, fps, 1, 30);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevGetBitrate(JNIEnv *env, jobject thiz, jint h, jint chan, jint type) {
    return stream_rate(h, chan, type, g_bitrate, 0, 0, 0, 0);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevSetBitrate(JNIEnv *env, jobject thiz, jint h, jint chan, jint type, jint kbps) {
    return stream_rate(h, chan, type, g_bitrate, 1, kbps, 32, 8192);
}

/* The stand-in's text for each code it gives (as returned, or without its sign); one language,
 * English, whatever langid asks for. NULL for a code it never gives. */
JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_geterrorcode(JNIEnv *env, jobject thiz, jint code, jstring langid) {
    static const char *texts[PLAYBACK_BUSY + 1] = {
        [0] = "success",
        [PPSPLAYER_ERROR_PARAMS] = "bad parameter",
        [PPSPLAYER_ERROR_PASSWORD] = "wrong user name or password",
        [PPSPLAYER_ALREADY_CALLED] = "already under way",
        [PPSPLAYER_REQUEST_FAILED] = "request failed: no such camera, recording or QR code",
        [PPSPLAYER_CONNECT_IPC_FIRST] = "connect to the camera first",
        [PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST] = "start the preview or the playback first",
        [PPSPLAYER_PATH_INVALID] = "the file cannot be written or read",
        [PLAYBACK_BUSY] = "a playback is already running",
    };
    int i = abs(code);
    return i <= PLAYBACK_BUSY && texts[i] != NULL ? (*env)->NewStringUTF(env, texts[i]) : NULL;
}

static jfieldID alarm_field(JNIEnv *env, jobject cfg, const char *name) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, cfg), name, "I");
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevSetAlarmCfg(JNIEnv *env, jobject thiz, jint h, jint chan, jobject cfg) {
    int enable = (*env)->GetIntField(env, cfg, alarm_field(env, cfg, "enable"));
    int type = (*env)->GetIntField(env, cfg, alarm_field(env, cfg, "alarmtype"));
    int sens = (*env)->GetIntField(env, cfg, alarm_field(env, cfg, "sensitivity"));
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && (enable < 0 || enable > 1 || sens < 0 || sens > 6)) {
        ret = -PPSPLAYER_ERROR_PARAMS;
    }
    if (ret == 0) {
        g_alarm_enable = enable;
        g_alarm_type = type;
        g_alarm_sensitivity = sens;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevGetAlarmCfg(JNIEnv *env, jobject thiz, jint h, jint chan, jobject cfg) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    int enable = g_alarm_enable, type = g_alarm_type, sens = g_alarm_sensitivity;
    pthread_mutex_unlock(&g_lock);
    if (ret == 0) {
        (*env)->SetIntField(env, cfg, alarm_field(env, cfg, "enable"), enable);
        (*env)->SetIntField(env, cfg, alarm_field(env, cfg, "alarmtype"), type);
        (*env)->SetIntField(env, cfg, alarm_field(env, cfg, "sensitivity"), sens);
    }
    return ret;
}

/* Starts a job that moves *start's percentage (upgrade or format); refused while one is under
 * way. Call with g_lock held. */
static int start_job(jint h, long long *start) {
    int ret = check_handle(h);
    if (ret == 0 && *start != 0 && percent_since(*start) < 100) {
        ret = -PPSPLAYER_ALREADY_CALLED;
    }
    if (ret == 0) {
        *start = now_ms();
    }
    return ret;
}

/* How far the job begun at start has come. */
static int job_percent(jint h, const long long *start) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0) {
        ret = percent_since(*start);
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* Starts a firmware upgrade to md5 (the new version); refused while one is under way. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevUpgradeIpc(JNIEnv *env, jobject thiz, jint h, jstring url, jstring md5) {
    char version[64] = "";
    get_str(env, md5, version, sizeof version);
    pthread_mutex_lock(&g_lock);
    int ret = start_job(h, &g_upgrade_start);
    if (ret == 0) {
        snprintf(g_firmware, sizeof g_firmware, "%s", version);
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevUpgradePercent(JNIEnv *env, jobject thiz, jint h) {
    return job_percent(h, &g_upgrade_start);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevFormatSd(JNIEnv *env, jobject thiz, jint h) {
    pthread_mutex_lock(&g_lock);
    int ret = start_job(h, &g_format_start);
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevFormatPercent(JNIEnv *env, jobject thiz, jint h) {
    return job_percent(h, &g_format_start);
}

/* The SD card: 8 GB, of which a format in progress frees the used part as it goes. */
JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppsdevSdStorage(JNIEnv *env, jobject thiz, jint h) {
    char buf[128];
    pthread_mutex_lock(&g_lock);
    if (check_handle(h) != 0) {
        pthread_mutex_unlock(&g_lock);
        return NULL;
    }
    long total = 8192, used = g_format_start == 0 ? 1024 : 1024 * (100 - percent_since(g_format_start)) / 100;
    snprintf(buf, sizeof buf, "{\"total\":%ld,\"used\":%ld,\"free\":%ld}", total, used, total - used);
    pthread_mutex_unlock(&g_lock);
    return (*env)->NewStringUTF(env, buf);
}

/* Old password, new password, user; the other two arguments (uuid, ip) only address the camera. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_resetpwd(JNIEnv *env, jobject thiz, jint h, jstring uuid,
        jstring devip, jstring oldpwd, jstring newpwd) {
    char oldp[128] = "", newp[128] = "";
    get_str(env, oldpwd, oldp, sizeof oldp);
    get_str(env, newpwd, newp, sizeof newp);
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && strcmp(oldp, camera_password()) != 0) {
        ret = -PPSPLAYER_ERROR_PASSWORD;
    } else if (ret == 0 && !newp[0]) {
        ret = -PPSPLAYER_ERROR_PARAMS;
    }
    if (ret == 0) {
        snprintf(g_password, sizeof g_password, "%s", newp);
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* A request by method name: "status" reads the camera's state, "reboot" restarts it. */
JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_commomrequest(JNIEnv *env, jobject thiz, jint h, jstring method) {
    char req[512] = "", buf[512];
    get_str(env, method, req, sizeof req);
    pthread_mutex_lock(&g_lock);
    if (check_handle(h) != 0) {
        pthread_mutex_unlock(&g_lock);
        return NULL;
    }
    jstring out = NULL;
    if (strstr(req, "\"reboot\"")) {
        end_session();
        g_reboots++;
        snprintf(buf, sizeof buf, "{\"method\":\"reboot\",\"reboots\":%d}", g_reboots);
        out = (*env)->NewStringUTF(env, buf);
    } else if (strstr(req, "\"status\"")) {
        snprintf(buf, sizeof buf,
                 "{\"method\":\"status\",\"talking\":%d,\"voicesamples\":%ld,\"ptzmoving\":%d,\"ptzdirection\":%d,"
                 "\"ptzmoves\":%d,\"mirror\":%d,\"apssid\":\"%s\",\"reboots\":%d}",
                 g_talking, g_voice_samples, g_ptz_moving, g_ptz_direction, g_ptz_moves, g_mirror, g_ap_ssid, g_reboots);
        out = (*env)->NewStringUTF(env, buf);
    }
    pthread_mutex_unlock(&g_lock);
    return out;
}

/* ---- pan and tilt ---- */

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_PTZMove(JNIEnv *env, jobject thiz, jint h, jint direction, jint level, jint mode) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0) {
        g_ptz_moving = 1;
        g_ptz_direction = direction;
        g_ptz_level = level;
        g_ptz_moves++;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_PTZStop(JNIEnv *env, jobject thiz, jint h) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && !g_ptz_moving) {
        ret = -PPSPLAYER_ERROR_PARAMS;              /* nothing is moving */
    }
    if (ret == 0) {
        g_ptz_moving = 0;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* ---- talk ---- */

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startVoice(JNIEnv *env, jobject thiz, jint h, jstring maker, jstring model) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && g_talking) {
        ret = -PPSPLAYER_ALREADY_CALLED;
    }
    if (ret == 0) {
        g_talking = 1;
        g_voice_samples = 0;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* Takes one buffer of 8 kHz 16-bit PCM; returns the samples taken. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_sendVoice__I_3SI(JNIEnv *env, jobject thiz, jint h, jshortArray pcm, jint length) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && !g_talking) {
        ret = -PPSPLAYER_ERROR_PARAMS;
    } else if (ret == 0 && (pcm == NULL || length < 0 || length > (*env)->GetArrayLength(env, pcm))) {
        ret = -PPSPLAYER_ERROR_PARAMS;
    }
    if (ret == 0) {
        g_voice_samples += length;
        ret = length;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopVoice(JNIEnv *env, jobject thiz, jint h) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    if (ret == 0 && !g_talking) {
        ret = -PPSPLAYER_ERROR_PARAMS;
    }
    if (ret == 0) {
        g_talking = 0;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* ---- snapshot ---- */

/* The current frame: width, height, then ARGB pixels, a colour ramp drawn as the mirror setting
 * turns it; NULL when h isn't the open session's handle. */
static jintArray take_frame(JNIEnv *env, jint h) {
    pthread_mutex_lock(&g_lock);
    int ret = check_handle(h);
    int mirror = g_mirror;
    pthread_mutex_unlock(&g_lock);
    if (ret < 0) {
        return NULL;
    }
    jint frame[2 + SNAP_W * SNAP_H];
    frame[0] = SNAP_W;
    frame[1] = SNAP_H;
    for (int y = 0; y < SNAP_H; y++) {
        for (int x = 0; x < SNAP_W; x++) {
            int sx = (mirror & 2) ? SNAP_W - 1 - x : x;
            int sy = (mirror & 1) ? SNAP_H - 1 - y : y;
            unsigned r = sx * 255 / (SNAP_W - 1), g = sy * 255 / (SNAP_H - 1), b = 128;
            frame[2 + y * SNAP_W + x] = (jint) (0xFF000000u | (r << 16) | (g << 8) | b);
        }
    }
    jintArray data = (*env)->NewIntArray(env, 2 + SNAP_W * SNAP_H);
    (*env)->SetIntArrayRegion(env, data, 0, 2 + SNAP_W * SNAP_H, frame);
    return data;
}

/* Hands the current frame to PlaysnapShotCallback (fd 0, live) or PlaybacksnapShotCallback (fd 1). */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_snapShot(JNIEnv *env, jobject thiz, jint h, jint fd) {
    jintArray data = take_frame(env, h);
    if (data == NULL) {
        return -PPSPLAYER_CONNECT_IPC_FIRST;
    }
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID cb = (*env)->GetMethodID(env, cls, fd == 0 ? "PlaysnapShotCallback" : "PlaybacksnapShotCallback", "([I)V");
    (*env)->CallVoidMethod(env, thiz, cb, data);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -PPSPLAYER_REQUEST_FAILED;
    }
    return 0;
}

/* Writes the current frame at path as an image of format type, by javax.imageio's format names
 * ("jpg", "png"); the snapshot request's response tells the stand-in nothing more. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_snapShotLocal(JNIEnv *env, jobject thiz, jstring response,
        jstring type, jstring path) {
    jintArray data = take_frame(env, pps_logged_handle());
    if (data == NULL) {
        return -PPSPLAYER_CONNECT_IPC_FIRST;
    }
    jobject img = new_object(env, "java/awt/image/BufferedImage", "(III)V", SNAP_W, SNAP_H, 1 /* TYPE_INT_RGB */);
    (*env)->CallVoidMethod(env, img, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, img), "setRGB", "(IIII[III)V"),
                           0, 0, SNAP_W, SNAP_H, data, 2, SNAP_W);
    jclass io = (*env)->FindClass(env, "javax/imageio/ImageIO");
    jobject file = new_object(env, "java/io/File", "(Ljava/lang/String;)V", path);
    jboolean written = failed(env) ? 0 : (*env)->CallStaticBooleanMethod(env, io, (*env)->GetStaticMethodID(env, io, "write",
            "(Ljava/awt/image/RenderedImage;Ljava/lang/String;Ljava/io/File;)Z"), img, type, file);
    if (failed(env)) {
        return -PPSPLAYER_PATH_INVALID;             /* no path, or a folder that isn't there */
    }
    return written ? 0 : -PPSPLAYER_ERROR_PARAMS;   /* no writer for that format */
}

/* 0 when the image file at path holds a QR code: the JDK reads the file, ZXing's core looks for the
 * code. -PPSPLAYER_PATH_INVALID when there is no image to read, -PPSPLAYER_REQUEST_FAILED when it
 * holds no QR code. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_decodeQR(JNIEnv *env, jclass cls, jstring path) {
    jclass io = (*env)->FindClass(env, "javax/imageio/ImageIO");
    jobject file = new_object(env, "java/io/File", "(Ljava/lang/String;)V", path);
    jobject img = failed(env) ? NULL : (*env)->CallStaticObjectMethod(env, io,
            (*env)->GetStaticMethodID(env, io, "read", "(Ljava/io/File;)Ljava/awt/image/BufferedImage;"), file);
    if (failed(env) || img == NULL) {
        return -PPSPLAYER_PATH_INVALID;
    }
    jclass image = (*env)->GetObjectClass(env, img);
    jint w = (*env)->CallIntMethod(env, img, (*env)->GetMethodID(env, image, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, img, (*env)->GetMethodID(env, image, "getHeight", "()I"));
    jobject argb = (*env)->CallObjectMethod(env, img, (*env)->GetMethodID(env, image, "getRGB", "(IIII[III)[I"), 0, 0, w, h, NULL, 0, w);
    jobject source = new_object(env, "com/google/zxing/RGBLuminanceSource", "(II[I)V", w, h, argb);
    jobject binarizer = new_object(env, "com/google/zxing/common/HybridBinarizer", "(Lcom/google/zxing/LuminanceSource;)V", source);
    jobject bitmap = new_object(env, "com/google/zxing/BinaryBitmap", "(Lcom/google/zxing/Binarizer;)V", binarizer);
    jobject reader = new_object(env, "com/google/zxing/qrcode/QRCodeReader", "()V");
    (*env)->CallObjectMethod(env, reader, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, reader), "decode",
                             "(Lcom/google/zxing/BinaryBitmap;)Lcom/google/zxing/Result;"), bitmap);
    return failed(env) ? -PPSPLAYER_REQUEST_FAILED : 0;    /* NotFoundException and its kin: no QR code */
}

/* ---- Wi-Fi ---- */

/* The camera, in AP mode, is told the Wi-Fi network to join. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_setApwifi(JNIEnv *env, jobject thiz, jstring ssid, jstring password) {
    char s[128] = "", p[128] = "";
    if (!get_str(env, ssid, s, sizeof s) || !s[0]) {
        return -PPSPLAYER_ERROR_PARAMS;
    }
    get_str(env, password, p, sizeof p);
    if (p[0] && strlen(p) < 8) {                   /* WPA needs 8 characters or none */
        return -PPSPLAYER_ERROR_PARAMS;
    }
    pthread_mutex_lock(&g_lock);
    snprintf(g_ap_ssid, sizeof g_ap_ssid, "%s", s);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* Broadcasts the Wi-Fi settings every period ms until setDeviceWifiStop; the camera takes the
 * network from each broadcast it hears, and its device info reports it as "ssid". */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_setDeviceWifi(JNIEnv *env, jclass cls, jstring ssid,
        jint encrypt, jstring password, jint channel, jint period) {
    char s[128] = "";
    get_str(env, ssid, s, sizeof s);
    pthread_mutex_lock(&g_lock);
    g_wifi_sending = 1;
    while (g_wifi_sending) {
        snprintf(g_wifi_ssid, sizeof g_wifi_ssid, "%s", s);
        pthread_mutex_unlock(&g_lock);
        usleep(period * 1000);
        pthread_mutex_lock(&g_lock);
    }
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_setDeviceWifiStop(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    int ret = g_wifi_sending ? 0 : -PPSPLAYER_ERROR_PARAMS;    /* nothing is being broadcast */
    g_wifi_sending = 0;
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_gettoken(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&g_lock);
    jstring out = g_token[0] ? (*env)->NewStringUTF(env, g_token) : NULL;
    pthread_mutex_unlock(&g_lock);
    return out;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_inittoken(JNIEnv *env, jobject thiz, jstring token) {
    char t[256] = "";
    if (!get_str(env, token, t, sizeof t) || !t[0]) {
        return -PPSPLAYER_ERROR_PARAMS;
    }
    pthread_mutex_lock(&g_lock);
    snprintf(g_token, sizeof g_token, "%s", t);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* ---- LAN search ---- */

static void found_json(char *buf, size_t size) {
    snprintf(buf, size, "{\"uid\":\"%s\",\"ip\":\"%s\",\"port\":%d,\"mac\":\"%s\",\"firmwareversion\":\"%s\"}",
             camera_id(), CAMERA_IP, CAMERA_PORT, CAMERA_MAC, g_firmware);
}

/* One search round: each camera that answers is reported through searchDeviceCallback(json). */
JNIEXPORT void JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_searchDevice2(JNIEnv *env, jobject thiz) {
    char buf[512];
    pthread_mutex_lock(&g_lock);
    found_json(buf, sizeof buf);
    pthread_mutex_unlock(&g_lock);
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "searchDeviceCallback", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, thiz, cb, (*env)->NewStringUTF(env, buf));
}

/* The older search: one round, the cameras that answered as JSON strings. */
JNIEXPORT jobjectArray JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_searchDevice(JNIEnv *env, jclass cls) {
    char buf[512];
    pthread_mutex_lock(&g_lock);
    found_json(buf, sizeof buf);
    pthread_mutex_unlock(&g_lock);
    jobjectArray out = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, out, 0, (*env)->NewStringUTF(env, buf));
    return out;
}
