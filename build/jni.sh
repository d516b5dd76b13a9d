#!/usr/bin/env bash
# Builds the stand-in of the native library common-jni (stubs/common-jni) into
# <target dir>/jni/libcommon-jni.so, which the tests find through java.library.path.
# Args: <target dir> <java home>.
set -euo pipefail
target=$1; jdk=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/jni"
gcc -shared -fPIC -O2 -Wno-deprecated-declarations -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/jni/libcommon-jni.so" "$base/stubs/common-jni/common_jni.c" -lcrypto
