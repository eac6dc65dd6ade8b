/* The camera stand-in, video side: live preview and its renderer's picture size, SD-card playback
 * and its search, MP4 recording.
 * See ppsplayer.h. It stands in for the camera vendor's libraries that CameraPlayer's video calls
 * reach; no real camera or decoder is here.
 *
 * The camera's SD card is a folder: the Java system property pps.sd.dir, else the environment
 * variable PPS_SD_DIR. Each file in it is one recording, named by its start and end time,
 * yyyyMMddHHmmss-yyyyMMddHHmmss (an extension such as .h264 may follow); its bytes are the
 * recording's H.264 stream. Playback takes a time inside a recording, as yyyyMMddHHmmss.
 * Times are taken as UTC. */
#define _GNU_SOURCE
#include "ppsplayer.h"

#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* Errors are the negative of CameraPlayer's PPSPLAYER_* codes, as on the device side, but for
 * ERR_BUSY, the library's own code for a playback already running that CameraPlayer tells apart. */
#define ERR_RUNNING (-3)    /* PPSPLAYER_ALREADY_CALLED: the stream or recording already runs */
#define ERR_NO_RECORD (-5)  /* PPSPLAYER_REQUEST_FAILED: no recording at that time */
#define ERR_HANDLE (-6)     /* PPSPLAYER_CONNECT_IPC_FIRST: not logged in, or another handle */
#define ERR_STATE (-7)      /* PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST: no such stream running */
#define ERR_PATH (-8)       /* PPSPLAYER_PATH_INVALID: the MP4 file cannot be written */
#define ERR_BUSY (-14)      /* a playback already runs */

#define FPS 15

typedef struct {
    int on;
    int width, height;
    int muted;
    FILE *mp4;              /* the MP4 being recorded from this stream, or NULL */
    long long mp4_ms;       /* when that recording began (now_ms) */
    jobject view;           /* the view the stream was last started on (a global reference) */
    float pan_x, pan_y, zoom; /* the renderer's digital move and zoom (move2/3, zoom2/3) */
} stream_t;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static stream_t g_live, g_pb;
/* the playing recording: its file, its span, and the position at g_pb_base (wall clock) */
static char g_pb_file[4096];
static time_t g_pb_start, g_pb_end, g_pb_pos, g_pb_base;
static int g_pb_paused;
/* The GLFrameSurface session: the stream initOpengl2 set the renderer up for, until it restarts. */
static stream_t *g_gl;

/* The live picture of the stand-in: one key frame, as parameter sets and a slice, FPS a second. */
static const char LIVE_FRAME[] = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (char) 0xce, 0x3c, (char) 0x80,
                                  0, 0, 0, 1, 0x65, (char) 0x88, (char) 0x84, 0};

static int handle_ok(int verid) {
    return verid != 0 && verid == pps_logged_handle();
}

static stream_t *stream_of(int type) {
    return type == 1 ? &g_pb : &g_live;
}

/* Stream s starts on view: the view of its last start is let go, and with it its GL session. */
static void set_view(JNIEnv *env, stream_t *s, jobject view) {
    if (s->view != NULL) {
        (*env)->DeleteGlobalRef(env, s->view);
    }
    s->view = (*env)->NewGlobalRef(env, view);
    if (g_gl == s) {
        g_gl = NULL;
    }
}

/* yyyyMMddHHmmss -> seconds (UTC); -1 if it is not such a time */
static time_t parse_time(const char *s) {
    struct tm tm;
    memset(&tm, 0, sizeof tm);
    if (strlen(s) < 14 || sscanf(s, "%4d%2d%2d%2d%2d%2d", &tm.tm_year, &tm.tm_mon, &tm.tm_mday,
                                 &tm.tm_hour, &tm.tm_min, &tm.tm_sec) != 6) {
        return -1;
    }
    tm.tm_year -= 1900;
    tm.tm_mon -= 1;
    return timegm(&tm);
}

/* The file name's two times, or 0 when the name is not a recording's. */
static int parse_name(const char *name, char start[15], char end[15]) {
    if (sscanf(name, "%14[0-9]-%14[0-9]", start, end) != 2 || strlen(start) != 14 || strlen(end) != 14) {
        return 0;
    }
    return parse_time(start) >= 0 && parse_time(end) > parse_time(start);
}

static char *sd_dir(JNIEnv *env, char *buf, size_t size) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "pps.sd.dir");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key);
    buf[0] = 0;
    if (value != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(buf, size, "%s", s);
        (*env)->ReleaseStringUTFChars(env, value, s);
    } else if (getenv("PPS_SD_DIR") != NULL) {
        snprintf(buf, size, "%s", getenv("PPS_SD_DIR"));
    }
    return buf[0] ? buf : NULL;
}

static int by_name(const void *a, const void *b) {
    return strcmp(*(char *const *) a, *(char *const *) b);
}

/* The names of the card's recordings starting with prefix (yyyyMM or yyyyMMdd), sorted; NULL
 * when there is no card. */
static char **list_records(JNIEnv *env, const char *prefix, int *count) {
    char dir[4096];
    DIR *d;
    struct dirent *e;
    char **names = NULL;
    int n = 0, cap = 0;
    char start[15], end[15];
    if (sd_dir(env, dir, sizeof dir) == NULL || (d = opendir(dir)) == NULL) {
        return NULL;
    }
    while ((e = readdir(d)) != NULL) {
        if (!parse_name(e->d_name, start, end) || strncmp(start, prefix, strlen(prefix)) != 0) {
            continue;
        }
        if (n == cap) {
            cap = cap ? cap * 2 : 16;
            names = realloc(names, cap * sizeof *names);
        }
        names[n++] = strdup(e->d_name);
    }
    closedir(d);
    if (n > 0) {
        qsort(names, n, sizeof *names, by_name);
    }
    *count = n;
    return names ? names : calloc(1, sizeof *names);
}

static void free_records(char **names, int n) {
    for (int i = 0; i < n; i++) {
        free(names[i]);
    }
    free(names);
}

static time_t pb_position(void) {
    time_t pos = g_pb_pos + (g_pb_paused ? 0 : time(NULL) - g_pb_base);
    return pos < g_pb_end ? pos : g_pb_end;
}

static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, int arg) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (strcmp(sig, "()V") == 0) {
        (*env)->CallVoidMethod(env, obj, m);
    } else {
        (*env)->CallVoidMethod(env, obj, m, arg);
    }
}

/* Hands data to PPSMediaCodec as the camera library does: set up and start its stream, then put
 * the bytes in its buffer and call update. */
static void feed_codec(JNIEnv *env, jobject codec, int width, int height, const char *data, long size) {
    call_void(env, codec, "setFormat", "(I)V", 1); /* H.264 */
    call_void(env, codec, "setwidth", "(I)V", width);
    call_void(env, codec, "setheight", "(I)V", height);
    call_void(env, codec, "startStream2", "()V", 0);
    if ((*env)->ExceptionCheck(env) || size <= 0) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, codec);
    jobject buffer = (*env)->GetObjectField(env, codec, (*env)->GetFieldID(env, cls, "buffer", "Ljava/nio/ByteBuffer;"));
    char *dst = (*env)->GetDirectBufferAddress(env, buffer);
    long room = (long) (*env)->GetDirectBufferCapacity(env, buffer);
    for (long done = 0; done < size; done += room) {
        long n = size - done < room ? size - done : room;
        memcpy(dst, data + done, n);
        call_void(env, codec, "update", "(I)V", (int) n);
    }
    /* An end-of-stream unit: its start code ends the stream's last frame. */
    memcpy(dst, "\0\0\0\1\x0b", 5);
    call_void(env, codec, "update", "(I)V", 5);
}

static char *read_file(const char *path, long *size) {
    FILE *f = fopen(path, "rb");
    char *data;
    *size = 0;
    if (f == NULL) {
        return NULL;
    }
    fseek(f, 0, SEEK_END);
    *size = ftell(f);
    fseek(f, 0, SEEK_SET);
    data = malloc(*size > 0 ? *size : 1);
    *size = (long) fread(data, 1, *size, f);
    fclose(f);
    return data;
}

/* ---- live preview ---- */

static int start_live(JNIEnv *env, jobject view, int verid, int width, int height) {
    int ret = 0;
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (g_live.on) {
        ret = ERR_RUNNING;
    } else {
        g_live.on = 1;
        g_live.width = width;
        g_live.height = height;
        g_live.muted = 0;
        g_live.pan_x = g_live.pan_y = 0;
        g_live.zoom = 1;
        set_view(env, &g_live, view);
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startPlay(JNIEnv *env, jobject thiz, jobject view, jint verid, jint width, jint height) {
    return start_live(env, view, verid, width, height);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startPlay2(JNIEnv *env, jobject thiz, jobject view, jint verid, jint width, jint height) {
    return start_live(env, view, verid, width, height);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startPlay3(JNIEnv *env, jobject thiz, jobject view, jobject codec, jint verid, jint width, jint height) {
    int ret = start_live(env, view, verid, width, height);
    if (ret == 0) {
        feed_codec(env, codec, width, height, LIVE_FRAME, sizeof LIVE_FRAME);
    }
    return ret;
}

/* Ends stream s and tells the player through its close callback. */
static int stop_stream(JNIEnv *env, jobject thiz, int verid, stream_t *s, const char *callback) {
    int ret = 0;
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (!s->on) {
        ret = ERR_STATE;
    } else {
        if (s->mp4 != NULL) {
            fclose(s->mp4);
            s->mp4 = NULL;
        }
        s->on = 0;
    }
    pthread_mutex_unlock(&g_lock);
    if (ret == 0) {
        call_void(env, thiz, callback, "(I)V", verid);
    }
    return ret;
}

void pps_end_streams(void) {
    pthread_mutex_lock(&g_lock);
    for (int type = 0; type < 2; type++) {
        stream_t *s = stream_of(type);
        if (s->mp4 != NULL) {
            fclose(s->mp4);
            s->mp4 = NULL;
        }
        s->on = 0;
    }
    pthread_mutex_unlock(&g_lock);
}

static int stop_live(JNIEnv *env, jobject thiz, int verid) {
    return stop_stream(env, thiz, verid, &g_live, "videoPlayCloseCallback");
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopPlay(JNIEnv *env, jobject thiz, jint verid) {
    return stop_live(env, thiz, verid);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopPlay2(JNIEnv *env, jobject thiz, jint verid) {
    return stop_live(env, thiz, verid);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopPlay3(JNIEnv *env, jobject thiz, jint verid) {
    return stop_live(env, thiz, verid);
}

JNIEXPORT void JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_setMuteEnable(JNIEnv *env, jobject thiz, jint verid, jint type, jint enable) {
    pthread_mutex_lock(&g_lock);
    if (handle_ok(verid)) {
        stream_of(type)->muted = enable;
    }
    pthread_mutex_unlock(&g_lock);
}

/* ---- digital move and zoom of the live picture on the renderers ---- */

static jint move_live(float dx, float dy) {
    pthread_mutex_lock(&g_lock);
    int ret = g_live.on ? 0 : ERR_STATE;
    if (ret == 0) {
        g_live.pan_x += dx;
        g_live.pan_y += dy;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

static jint zoom_live(float scale) {
    pthread_mutex_lock(&g_lock);
    int ret = g_live.on ? 0 : ERR_STATE;
    if (ret == 0) {
        g_live.zoom *= scale;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_move2(JNIEnv *env, jobject thiz, jfloat dx, jfloat dy, jint verid) {
    return move_live(dx, dy);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_move3(JNIEnv *env, jobject thiz, jfloat dx, jfloat dy, jint verid) {
    return move_live(dx, dy);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_zoom2(JNIEnv *env, jobject thiz, jfloat scale, jint verid) {
    return zoom_live(scale);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_zoom3(JNIEnv *env, jobject thiz, jfloat scale, jint verid) {
    return zoom_live(scale);
}

/* ---- the GLFrameSurface session's picture size ---- */

/* Sets up the renderer of the stream running on view at width x height; fails with no such stream. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_initOpengl2(JNIEnv *env, jobject thiz, jobject view, jint width, jint height, jint sdk) {
    int ret = ERR_STATE;
    pthread_mutex_lock(&g_lock);
    for (int type = 0; type < 2; type++) {
        stream_t *s = stream_of(type);
        if (s->on && (*env)->IsSameObject(env, s->view, view)) {
            s->width = width;
            s->height = height;
            g_gl = s;
            ret = 0;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* Sets the renderer that initOpengl2 set up to a new picture size. */
JNIEXPORT void JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_reInitRender(JNIEnv *env, jobject thiz, jint verid, jint width, jint height) {
    pthread_mutex_lock(&g_lock);
    if (handle_ok(verid) && g_gl != NULL && g_gl->on) {
        g_gl->width = width;
        g_gl->height = height;
    }
    pthread_mutex_unlock(&g_lock);
}

/* ---- stream facts ---- */

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getFPS(JNIEnv *env, jobject thiz, jint verid, jint type) {
    return handle_ok(verid) && stream_of(type)->on ? FPS : ERR_STATE;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getVideoWidth(JNIEnv *env, jobject thiz, jint verid, jint type) {
    return handle_ok(verid) && stream_of(type)->on ? stream_of(type)->width : ERR_STATE;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getVideoHeight(JNIEnv *env, jobject thiz, jint verid, jint type) {
    return handle_ok(verid) && stream_of(type)->on ? stream_of(type)->height : ERR_STATE;
}

/* The time of the frame shown, in seconds: now for the live stream, the position in playback. */
JNIEXPORT jlong JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getBts(JNIEnv *env, jobject thiz, jint verid, jint type) {
    jlong ret;
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid) || !stream_of(type)->on) {
        ret = ERR_STATE;
    } else {
        ret = type == 1 ? (jlong) pb_position() : (jlong) time(NULL);
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getCurrnetPlayTime(JNIEnv *env, jobject thiz, jint verid) {
    return handle_ok(verid) && g_live.on ? (jint) time(NULL) : ERR_STATE;
}

/* The stand-in is always reached directly, the first of the connection modes (0). */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getp2pmode(JNIEnv *env, jobject thiz, jint verid) {
    return handle_ok(verid) ? 0 : ERR_HANDLE;
}

/* ---- SD-card playback ---- */

static int start_playback(JNIEnv *env, jobject view, int verid, jstring jpath) {
    int ret = ERR_NO_RECORD, n = 0;
    char dir[4096], start[15], end[15], month[9];
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    time_t t = parse_time(path);
    char **names = NULL;
    if (t >= 0) {
        snprintf(month, sizeof month, "%.6s", path);
        names = list_records(env, month, &n);
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (g_pb.on) {
        ret = ERR_BUSY;
    } else {
        for (int i = 0; i < n; i++) {
            parse_name(names[i], start, end);
            if (parse_time(start) <= t && t < parse_time(end)) {
                snprintf(g_pb_file, sizeof g_pb_file, "%s/%s", sd_dir(env, dir, sizeof dir), names[i]);
                g_pb_start = parse_time(start);
                g_pb_end = parse_time(end);
                g_pb_pos = t;
                g_pb_base = time(NULL);
                g_pb_paused = 0;
                g_pb.on = 1;
                g_pb.width = 1280;
                g_pb.height = 720;
                g_pb.muted = 0;
                set_view(env, &g_pb, view);
                ret = 0;
                break;
            }
        }
    }
    pthread_mutex_unlock(&g_lock);
    if (names != NULL) {
        free_records(names, n);
    }
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startRecordPlay(JNIEnv *env, jobject thiz, jobject view, jint verid, jstring path, jint sdk) {
    return start_playback(env, view, verid, path);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startRecordPlay2(JNIEnv *env, jobject thiz, jobject view, jint verid, jstring path, jint sdk) {
    return start_playback(env, view, verid, path);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startRecordPlay3(JNIEnv *env, jobject thiz, jobject view, jobject codec, jint verid, jstring path, jint sdk) {
    int ret = start_playback(env, view, verid, path);
    if (ret == 0) {
        /* The recording's own stream goes to the hardware decoder. */
        long size;
        char *data = read_file(g_pb_file, &size);
        feed_codec(env, codec, g_pb.width, g_pb.height, data, size);
        free(data);
    }
    return ret;
}

static int stop_playback(JNIEnv *env, jobject thiz, int verid) {
    return stop_stream(env, thiz, verid, &g_pb, "videoPlaybackCloseCallback");
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopRecordPlay(JNIEnv *env, jobject thiz, jint id) {
    return stop_playback(env, thiz, id);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopRecordPlay2(JNIEnv *env, jobject thiz, jint id) {
    return stop_playback(env, thiz, id);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopRecordPlay3(JNIEnv *env, jobject thiz, jint id) {
    return stop_playback(env, thiz, id);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_pauseRecordPlay(JNIEnv *env, jobject thiz, jint verid) {
    int ret = 0;
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (!g_pb.on) {
        ret = ERR_STATE;
    } else if (g_pb_paused) {
        ret = ERR_RUNNING;
    } else {
        g_pb_pos = pb_position();
        g_pb_paused = 1;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_continueRecordPlay(JNIEnv *env, jobject thiz, jint verid) {
    int ret = 0;
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (!g_pb.on || !g_pb_paused) {
        ret = ERR_STATE;
    } else {
        g_pb_base = time(NULL);
        g_pb_paused = 0;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* Seeks within the playing recording; the seek callback tells the player when it has landed. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_seekRecordPlay(JNIEnv *env, jobject thiz, jint verid, jstring seektime) {
    int ret = 0;
    /* No time (null, as pause and resume pass) is no time of the recording, not a crash. */
    const char *s = seektime != NULL ? (*env)->GetStringUTFChars(env, seektime, NULL) : NULL;
    time_t t = s != NULL ? parse_time(s) : -1;
    if (s != NULL) {
        (*env)->ReleaseStringUTFChars(env, seektime, s);
    }
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (!g_pb.on) {
        ret = ERR_STATE;
    } else if (t < g_pb_start || t >= g_pb_end) {
        ret = ERR_NO_RECORD;
    } else {
        g_pb_pos = t;
        g_pb_base = time(NULL);
    }
    pthread_mutex_unlock(&g_lock);
    if (ret == 0) {
        call_void(env, thiz, "videoSeekCallback", "()V", 0);
    }
    return ret;
}

/* ---- finding recordings (the stand-in's card holds one kind, so type selects nothing) ---- */

JNIEXPORT jintArray JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_SearchVideoByMonth(JNIEnv *env, jobject thiz, jint verid, jint year, jint month, jint type) {
    char prefix[16], start[15], end[15];
    int n = 0, days[100] = {0}, count = 0; /* any dd a name holds, 00 to 99 */
    jint out[31];
    char **names;
    if (!handle_ok(verid)) {
        return NULL;
    }
    snprintf(prefix, sizeof prefix, "%04d%02d", year, month);
    if ((names = list_records(env, prefix, &n)) == NULL) {
        return NULL;
    }
    for (int i = 0; i < n; i++) {
        parse_name(names[i], start, end);
        days[(start[6] - '0') * 10 + (start[7] - '0')] = 1; /* the dd of yyyyMMdd */
    }
    free_records(names, n);
    for (int d = 1; d <= 31; d++) {
        if (days[d]) {
            out[count++] = d;
        }
    }
    jintArray result = (*env)->NewIntArray(env, count);
    (*env)->SetIntArrayRegion(env, result, 0, count, out);
    return result;
}

/* The day's recordings, each as "starttime-endtime". */
JNIEXPORT jobjectArray JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_SearchVideoByDay(JNIEnv *env, jobject thiz, jint verid, jint year, jint month, jint day, jint type) {
    char prefix[16], start[15], end[15], item[32];
    int n = 0;
    char **names;
    if (!handle_ok(verid)) {
        return NULL;
    }
    snprintf(prefix, sizeof prefix, "%04d%02d%02d", year, month, day);
    if ((names = list_records(env, prefix, &n)) == NULL) {
        return NULL;
    }
    jobjectArray result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < n; i++) {
        parse_name(names[i], start, end);
        snprintf(item, sizeof item, "%s-%s", start, end);
        jstring record = (*env)->NewStringUTF(env, item);
        (*env)->SetObjectArrayElement(env, result, i, record);
        (*env)->DeleteLocalRef(env, record);
    }
    free_records(names, n);
    return result;
}

/* ---- MP4 recording: mode 0 records the live stream, 1 the playback ---- */

static void put_box_header(FILE *f, unsigned long size, const char *type) {
    unsigned char h[8] = {(unsigned char) (size >> 24), (unsigned char) (size >> 16), (unsigned char) (size >> 8),
                          (unsigned char) size, type[0], type[1], type[2], type[3]};
    fwrite(h, 1, 8, f);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startRecord(JNIEnv *env, jobject thiz, jint verid, jstring jpath, jint mode) {
    int ret = 0;
    stream_t *s = stream_of(mode);
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (!s->on) {
        ret = ERR_STATE;
    } else if (s->mp4 != NULL) {
        ret = ERR_RUNNING;
    } else if ((s->mp4 = fopen(path, "wb")) == NULL) {
        ret = ERR_PATH;
    } else {
        put_box_header(s->mp4, 24, "ftyp");
        fwrite("isom\0\0\2\0isommp42", 1, 16, s->mp4);
        s->mp4_ms = now_ms();
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return ret;
}

/* The frames the live stream carried since its recording began: its picture, FPS a second from
 * the first. */
static char *live_frames(const stream_t *s, long *size) {
    long n = 1 + (now_ms() - s->mp4_ms) * FPS / 1000;
    char *data = malloc(n * sizeof LIVE_FRAME);
    for (long i = 0; i < n; i++) {
        memcpy(data + i * sizeof LIVE_FRAME, LIVE_FRAME, sizeof LIVE_FRAME);
    }
    *size = n * sizeof LIVE_FRAME;
    return data;
}

/* Closes the file with the stream recorded: the recording's own bytes in playback, the live
 * stream's frames while recording. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopRecord(JNIEnv *env, jobject thiz, jint verid, jint mode) {
    int ret = 0;
    stream_t *s = stream_of(mode);
    pthread_mutex_lock(&g_lock);
    if (!handle_ok(verid)) {
        ret = ERR_HANDLE;
    } else if (s->mp4 == NULL) {
        ret = ERR_STATE;
    } else {
        long size = 0;
        char *data = mode == 1 ? read_file(g_pb_file, &size) : live_frames(s, &size);
        put_box_header(s->mp4, 8 + size, "mdat");
        if (size > 0) {
            fwrite(data, 1, size, s->mp4);
        }
        free(data);
        fclose(s->mp4);
        s->mp4 = NULL;
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}
