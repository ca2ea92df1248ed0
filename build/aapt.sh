#!/bin/sh
# Build step run by Maven (exec-maven-plugin, generate-sources), with the target folder as $1:
# unpacks each AAR (target/aar/*.aar) and puts its classes into target/classes, and androidx.test's into
# target/test-classes; unpacks each apklib (sources and res); then runs Debian's aapt over the app's
# res and each library's res, making R.java for the app, com.scanlibrary and each library's package,
# and the resource APK that Robolectric loads through com/android/tools/test_config.properties.
set -e
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=""
pkgs="com.scanlibrary"
for a in "$target"/aar/*.aar; do
  d="${a%.aar}/"
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$a")
  case "$d" in
    */monitor-*|*/espresso-*) out="$target/test-classes" ;;
    *) out="$target/classes" ;;
  esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
  done
  if [ "$out" = "$target/classes" ]; then
    [ -d "$d"res ] && res="$res -S $d"res
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
# Android library projects served as apklib carry sources and res: their sources go to
# generated-sources/apklib (a source root in the pom), their res and package to aapt.
mkdir -p "$target/generated-sources/apklib"
for a in "$target"/aar/*.apklib; do
  [ -f "$a" ] || continue
  d="${a%.apklib}/"
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$a")
  cp -r "$d"src/. "$target/generated-sources/apklib/"
  [ -d "$d"res ] && res="$res -S $d"res
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -F "$target/res.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/res.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lansatra.welravik
PROPS
