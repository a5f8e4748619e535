#!/usr/bin/env bash
# Resources with Debian's aapt: packs each skin package into the app's assets, then one aapt run over the
# app's res/ and the unpacked AARs' res/ makes target/resources.ap_ and every R class (target/gen).
# The AARs' classes.jar files are unpacked into target/classes, and Robolectric's test config is written.
set -e
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/gen" "$T/aars" "$T/assets" "$T/classes" "$T/test-classes/com/android/tools"

pack_skin() { # folder, skin file name
  aapt package -f -M "../$1/AndroidManifest.xml" -S "../$1/res" -I "$FW" -F "$T/assets/$2"
}
pack_skin 002_skin skin.skin
pack_skin 003_skin3 skin3.skin

res=(); pkgs=()
for a in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -J "$T/gen" --extra-packages "$extra" -A "$T/assets" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.briletro.account.jzb
PROPS
