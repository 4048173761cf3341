#!/usr/bin/env bash
# Called by the build (generate-sources): unzips each AAR that Maven copied into target/aar
# (their classes into target/classes, androidx.test's into target/test-classes), makes R and the
# resource package that Robolectric reads with Debian's aapt, and the tests' android-all without
# android.os.Build (see the surefire configuration in pom.xml).
set -euo pipefail
cd "$(dirname "$0")"
support=28.0.0
aar=target/aar
for f in "$aar"/*.aar; do
  n="${f%.aar}"
  rm -rf "$n"; mkdir -p "$n"; unzip -q -o "$f" -d "$n"
  case "$(basename "$n")" in androidx.test.*) out=target/test-classes ;; *) out=target/classes ;; esac
  mkdir -p "$out"
  if [ -f "$n/classes.jar" ]; then unzip -qq -o "$n/classes.jar" -d "$out"; rm -rf "$out/META-INF"; fi
done
mkdir -p target/generated-sources/r src/main/assets
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.fragment:android.support.coreutils:android.support.mediacompat:android.support.graphics.drawable:android.support.v7.viewpager:android.support.drawerlayout:android.support.customview \
  -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$aar/com.android.support.appcompat-v7-$support/res" \
  -S "$aar/com.android.support.support-compat-$support/res" \
  -S "$aar/com.android.support.support-media-compat-$support/res" \
  -S "$aar/com.android.support.coordinatorlayout-$support/res" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
cp target/android-all/android-all.jar target/android-all-test.jar
zip -q -d target/android-all-test.jar 'android/os/Build.class' 'android/os/Build$*.class'
