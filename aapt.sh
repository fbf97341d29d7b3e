#!/bin/sh
# Build step run by Maven at generate-sources: unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class output, makes R and the resource table with Debian's aapt, and
# turns the AIDL interfaces into Java.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=""; pkgs=""
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $t/classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res ${pkgs:+--extra-packages ${pkgs#:}} \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
# AIDL interfaces become Java beside R.
for f in $(find src/main/aidl -name '*.aidl'); do aidl -Isrc/main/aidl -o$t/generated-sources/r "$f"; done
# Robolectric reads the app's resources and manifest through this file on the test classpath.
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.melriza.gggjj
P
