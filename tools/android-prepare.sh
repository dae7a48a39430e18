#!/bin/bash
# 1) unpacks every AAR that maven-dependency-plugin:copy-dependencies put in target/aar-files
#    (main) and target/aar-files-test (test only) into target/aar/<name>/, and merges their
#    classes.jar (and libs/*.jar) into target/classes or target/test-classes;
# 2) runs Debian's aapt: R.java for the app package, the library package and every AAR package
#    (all with the same ids) into target/generated-sources/r, and a binary resources apk
#    target/resources.ap_ for Robolectric, with the app's assets (src/main/assets).
# Usage: tools/android-prepare.sh <project basedir> <build dir>
set -euo pipefail
base=$1; out=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$out/aar" "$out/classes" "$out/test-classes"

unpack() { # $1 = .aar file, $2 = class output dir
  local name; name=$(basename "$1" .aar); local d="$out/aar/$name"
  local done="$2/.aar-unpacked/$name"   # marker beside the classes: gone with them
  if [ ! -f "$done" ] || [ "$1" -nt "$done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' > /dev/null; fi
    done
    # aapt2-only syntax that Debian's aapt (v1) rejects, fixed in our copy of the AAR's res:
    #  <id name="x"/> -> <item type="id" name="x"/>;  <attr format=".." name="android:x"/> -> no format
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      # ids that a layout names before they are defined (material): "@id/x" -> "@+id/x"
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    mkdir -p "$2/.aar-unpacked"; touch "$done"
  fi
}
main_names=" "
for f in "$out"/aar-files/*.aar; do unpack "$f" "$out/classes"; main_names+="$(basename "$f") "; done
for f in "$out"/aar-files-test/*.aar; do
  case "$main_names" in *" $(basename "$f") "*) ;; *) unpack "$f" "$out/test-classes" ;; esac
done

# aapt only when an input is newer than its output (else javac would recompile every R.java)
apk="$out/resources.ap_"
if [ -f "$apk" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" \
      "$out/aar-files" "$0" -newer "$apk" -print -quit)" ]; then
  exit 0
fi
res=(-S "$base/src/main/res")   # on a clash the first -S wins: the app's own res first
pkgs=(com.miveren.qixin com.ellatro.in)   # the library packages get an R with the same ids
for f in "$out"/aar-files/*.aar; do
  d="$out/aar/$(basename "$f" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$out/generated-sources/r" --extra-packages "$extra" \
  -A "$base/src/main/assets" -F "$apk"
