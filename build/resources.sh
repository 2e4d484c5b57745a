#!/usr/bin/env bash
# Puts the Android libraries (.aar) into the build and links all resources with Debian's aapt2:
# classes.jar of each aar into target/classes (test aars: target/test-classes), every resource
# into target/resources.apk, R classes for the app and each library into target/generated-sources/r,
# and Robolectric's test_config.properties pointing at the manifest and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/res-flat" "$T/generated-sources/r"
rm -rf "$T/res-flat"/* "$T/generated-sources/r"/*

unpack() { # dir of .aar files -> classes dir; each aar is opened into a folder beside it
  for file in "$1"/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" || [ $? = 11 ]; fi
    done
  done
  return 0
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

# Framework resources newer than Debian's API 29 framework-res.apk, with their API 35 ids.
aapt2 compile --dir build/android-extra/res -o "$T/android-extra.zip"
aapt2 link -o "$T/android-extra.apk" --manifest build/android-extra/AndroidManifest.xml \
  -I "$FRAMEWORK" "$T/android-extra.zip"

libs=() rtxts=()
for aar in "$T"/aars/main/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    name=$(basename "$aar")
    aapt2 compile --dir "$aar/res" -o "$T/res-flat/$name.zip"
    libs+=("$T/res-flat/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -s "$aar/R.txt" ]; then rtxts+=("$pkg=$aar/R.txt"); fi
done
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
aapt2 link -o "$T/resources.apk" -I "$FRAMEWORK" -I "$T/android-extra.apk" \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay --no-version-vectors \
  --java "$T/generated-sources/r" --output-text-symbols "$T/R.txt" \
  "${libs[@]}" -R "$T/res-flat/app.zip"

python3 build/lib_r.py "$T/R.txt" "$T/generated-sources/r" "${rtxts[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=org.velritro.demo.smartlotomobile
PROPS
