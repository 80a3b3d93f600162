#!/bin/sh
# Unpacks the AARs that Maven copied (their classes onto the class paths, their res/ for aapt)
# and generates R for the app and each library with Debian's aapt.
# Usage: scripts/aar-and-r.sh <build directory>
set -e
out=$1
mkdir -p "$out/classes" "$out/test-classes" "$out/aar-res" "$out/generated-sources/r"
unpack() { # <aar> <classes dir>
  name=$(basename "$1" .aar)
  rm -rf "$out/aar-x/$name" && mkdir -p "$out/aar-x/$name"
  unzip -q -o "$1" -d "$out/aar-x/$name"
  [ -f "$out/aar-x/$name/classes.jar" ] && unzip -q -o "$out/aar-x/$name/classes.jar" -d "$2" -x 'META-INF/*'
  return 0
}
res_args=""
packages=""
for aar in "$out"/aar/*.aar; do
  unpack "$aar" "$out/classes"
  name=$(basename "$aar" .aar)
  if [ -d "$out/aar-x/$name/res" ] && [ -n "$(ls "$out/aar-x/$name/res")" ]; then
    res_args="$res_args -S $out/aar-x/$name/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/aar-x/$name/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
for aar in "$out"/aar-test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$out/test-classes"
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res_args $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "${packages#:}"
