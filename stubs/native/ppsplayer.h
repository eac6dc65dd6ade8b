/* The camera stand-in: state shared by its C files. */
#ifndef PPSPLAYER_STANDIN_H
#define PPSPLAYER_STANDIN_H

#include <jni.h>

/* The logged-in camera's handle, 0 while nobody is logged in (ppsplayer_device.c). */
int pps_logged_handle(void);

/* Milliseconds of the wall clock (ppsplayer_device.c). */
long long now_ms(void);

/* Ends the streams of a closed session, and their MP4 recordings (ppsplayer_video.c). */
void pps_end_streams(void);

#endif
