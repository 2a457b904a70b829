#!/usr/bin/env bash
# Android part of the Maven build, run at generate-sources:
# - unpacks the classes of each AAR (target/aars/main: compile scope; target/aars/all: every scope)
#   into target/classes, or into target/test-classes for the test-only ones;
# - builds the resource package target/resources.ap_ with Debian's aapt from src/main/res merged
#   with the res/ of every AAR, and an R class for each library package. The app's own R class is
#   src/main/java/org/telnevel/fm/R.java; res/values/public.xml keeps its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/tmp"
res=()
pkgs=()
for aar in "$T"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  out="$T/test-classes"
  [ -e "$T/aars/main/$name.aar" ] && out="$T/classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # META-INF keeps the .kotlin_module files that Kotlin finds top-level functions through.
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    # aapt (API 29) reads neither <id name=".."/> nor the API 31 attribute android:lStar.
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
    res+=(-S "$dir/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^org\.telnevel\.fm$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
rm -f "$T/generated-sources/r/org/telnevel/fm/R.java"
