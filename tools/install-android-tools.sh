#!/usr/bin/env bash
# Debian's aapt (v1) and the framework resources it links against
# (/usr/share/android-framework-res/framework-res.apk, API 29). Run as root before `mvn test`.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
fi
