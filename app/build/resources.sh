#!/bin/bash
# Unpacks each AAR's res/ for aapt 1 (with its three fixes); aapt then makes one R for every package below and for every
# AAR, and the resources apk that Robolectric loads (test_config.properties).
set -euo pipefail
t=target; mkdir -p $t/classes $t/aar-x $t/generated-sources/r
res=(-S ../src/main/res); pkgs=()
for aar in ../aars/target/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "../../../$aar")
    for f in "$d"/res/*/*.xml; do
      [ -f "$f" ] && sed -i -E -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' -e 's#"@id/#"@+id/#g' "$f"
    done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
# The project's packages that use their own R.
pkgs+=(hik.isee.auth hik.isee.portal hik.isee.vmsphone hik.isee.elsphone hik.isee.acsphone hik.isee.dmphone hik.isee.gallery
  hik.isee.basic com.common.hatom com.dalsabex.hui.actionsheetview
  hik.common.hui.button hik.common.hui.button.widget hik.common.hui.common hik.common.hui.common.util hik.common.hui.input
  hik.common.hui.navbar hik.common.hui.popover hik.common.hui.popover.view hik.common.hui.searchbar
  hik.common.hui.segmentedcontrol hik.common.hui.slider hik.common.hui.tabs hik.common.hui.tag hik.common.hui.toast
  hik.common.hui.modal hik.bussiness.isms.acsphone hik.bussiness.isms.dmphone hik.bussiness.isms.elsphone
  hik.bussiness.isms.elsphone.face hik.bussiness.isms.portal hik.bussiness.isms.personmanagephone hik.bussiness.isms.vmsphone
  com.hikvision.isms.dolphin)
rm -rf $t/generated-sources/r; mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M ../src/main/AndroidManifest.xml "${res[@]}" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.apk
# Every other package gets an R whose nested classes extend the app's: one set of numbers, one copy of the fields.
main=$t/generated-sources/r/hik/isee/R.java
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' $main
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' $main)
for p in "${pkgs[@]}"; do
  d=$t/generated-sources/r/${p//.//}; mkdir -p $d
  { echo "package $p;"; echo "public final class R {"
    for ty in $types; do echo "  public static final class $ty extends hik.isee.R.$ty {}"; done; echo "}"; } > $d/R.java
done
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=hik.isee\n' \
  "$PWD/$t/resources.apk" "$(cd ../src/main && pwd)/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
