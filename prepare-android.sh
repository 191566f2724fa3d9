#!/usr/bin/env bash
# Maven runs this in generate-sources: it unpacks the AARs that Maven copied to target/aar, puts their
# classes into target/classes (Robolectric's own into target/test-classes), builds R and the resource
# package with aapt, and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-x" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
unpack() { # aar, folder for its classes
  local d=$T/aar-x/$(basename "$1" .aar)
  rm -rf "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  UNPACKED=$d
}
for aar in "$T"/aar/main/*.aar; do
  unpack "$aar" "$T/classes"
  # Glide 3 needs the old support libraries' classes; their resources stay out of aapt.
  case $(basename "$aar") in support-*|viewmodel-1.1.1*) continue ;; esac
  [ -d "$UNPACKED/res" ] && res+=(-S "$UNPACKED/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$UNPACKED/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/aar/test/*.aar; do unpack "$aar" "$T/test-classes"; done
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jalsalio.androidweb
PROPS
