#!/bin/bash
# Android build steps Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#  1. unpack each AAR of $AARS_MAIN (copied there by dependency:copy-dependencies) to $AAR_DIR/<group.artifact-version>/
#  2. put its classes.jar (and libs/*.jar) on the compile + test class path by extracting it into $CLASSES_DIR;
#     test-scope AARs ($AARS_TEST, e.g. Robolectric's androidx.test:monitor) go into $TEST_CLASSES_DIR instead
#  3. aapt over the app's res/, the stand-ins' res/ ($STUB_RES) plus every AAR's res/: R.java for the app package and for each library package
#     (--extra-packages) into $R_DIR, and the binary resource apk $RESOURCE_APK that Robolectric loads
# Inputs come in environment variables (see pom.xml). Needs: aapt + android-framework-res (Debian); unzip or a JDK.
set -euo pipefail
: "${MANIFEST:?}" "${APP_RES:?}" "${AARS_MAIN:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${R_DIR:?}" "${RESOURCE_APK:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

# extract zip $1 into directory $2 (optionally only entries $3...): unzip if installed (fast), else the JDK's jar tool
extract() {
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -q -o "$zip" "$@" -d "$dest"
  else
    (cd "$dest" && "$JAR" xf "$zip" "$@")
  fi
}

# -- 1 + 2: compile/runtime AARs
mkdir -p "$AAR_DIR" "$CLASSES_DIR"
for dir in "$AAR_DIR"/*/; do   # drop AARs no longer among the dependencies (their classes stay until mvn clean)
  [ -d "$dir" ] && [ ! -f "$AARS_MAIN/$(basename "$dir").aar" ] && rm -rf "$dir"
done
for aar in "$AARS_MAIN"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$AAR_DIR/$(basename "$aar" .aar)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    extract "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$CLASSES_DIR"
    done
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
      echo "warning: assets of $(basename "$dir") are not merged" >&2
    fi
    touch "$dir/.unpacked"
  fi
done
rm -f "$CLASSES_DIR/META-INF/MANIFEST.MF"

# -- 2: test-only AARs: just their classes
if [ -n "${AARS_TEST:-}" ] && [ -n "${TEST_CLASSES_DIR:-}" ]; then
  mkdir -p "$TEST_CLASSES_DIR"
  for aar in "$AARS_TEST"/*.aar; do
    [ -e "$aar" ] || continue
    marker=$TEST_CLASSES_DIR/.aar-$(basename "$aar" .aar)
    if [ ! -f "$marker" ] || [ "$aar" -nt "$marker" ]; then
      tmp=$(mktemp -d)
      extract "$aar" "$tmp" classes.jar
      [ -f "$tmp/classes.jar" ] && extract "$tmp/classes.jar" "$TEST_CLASSES_DIR"
      rm -rf "$tmp"
      touch "$marker"
    fi
  done
  rm -f "$TEST_CLASSES_DIR/META-INF/MANIFEST.MF"
fi

# -- 3: aapt
res_args=() pkgs=()
for lib in "$AAR_DIR"/*/; do
  lib=${lib%/}
  [ -f "$lib/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
  # a library needs its own R class if it has resources or references any (non-empty R.txt)
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    res_args+=(-S "$lib/res")
    pkgs+=("$pkg")
  elif [ -s "$lib/R.txt" ]; then
    pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "${APP_PACKAGE:-}" | sort -u | paste -sd: -)

# up to date? (nothing among the inputs newer than the apk)
if [ -f "$RESOURCE_APK" ] && [ -d "$R_DIR" ] \
   && [ -z "$(find "$MANIFEST" "$APP_RES" ${STUB_RES:+"$STUB_RES"} ${APP_ASSETS:+"$APP_ASSETS"} "$AAR_DIR" "$0" -newer "$RESOURCE_APK" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RESOURCE_APK")"
assets_args=(); [ -d "${APP_ASSETS:-}" ] && assets_args=(-A "$APP_ASSETS")
[ -d "${STUB_RES:-}" ] && res_args=(-S "$STUB_RES" "${res_args[@]}")
# -S order = priority: the app's res first, so it overrides the libraries' (first match wins)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" "${assets_args[@]}" \
  --extra-packages "$extra" \
  -J "$R_DIR" -F "$RESOURCE_APK.tmp"
mv "$RESOURCE_APK.tmp" "$RESOURCE_APK"
