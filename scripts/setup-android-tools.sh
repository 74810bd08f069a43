#!/usr/bin/env bash
# Installs what the Maven build needs beyond Java and Maven: Debian's aapt (v1, Android 10)
# and the Android 10 framework-res.apk that aapt links against. Idempotent; run as root.
set -euo pipefail
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if command -v aapt >/dev/null 2>&1 && [ -f "$FRAMEWORK_RES" ]; then
  echo "aapt and framework-res.apk already installed"
  exit 0
fi
SUDO=""
if [ "$(id -u)" -ne 0 ]; then SUDO="sudo"; fi
export DEBIAN_FRONTEND=noninteractive
$SUDO apt-get update -q
$SUDO apt-get install -y -q --no-install-recommends aapt android-framework-res
aapt version
ls -l "$FRAMEWORK_RES"
