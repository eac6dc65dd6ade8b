#!/usr/bin/env bash
# Builds the camera stand-in (see ppsplayer_*.c): libPPSPlayer.so from the C files here, and the
# five vendor libraries that CameraPlayer also loads, empty, into the folder given as $1.
# $2 is the JDK (Maven's java.home) whose include/ has the JNI headers.
set -e
out="$1"
jdk="$2"
[ -d "$jdk/include" ] || jdk="$(dirname "$jdk")"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out"
gcc -shared -fPIC -O1 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libPPSPlayer.so" "$here"/*.c -lm
for lib in ijkffmpeg mp4v2 IOTCAPIs AVAPIs ppsdk; do
    gcc -shared -fPIC -o "$out/lib$lib.so" -x c /dev/null
done
