#!/bin/bash
# Unpacks the AARs onto the class path and links the app's resources with Debian's aapt (R with constant ids, and the apk Robolectric loads).
set -e
t=target; rm -rf $t/aar-res; mkdir -p $t/classes $t/aar-res $t/generated-sources/r $t/test-classes/com/android/tools
dirs=(); pkgs=()
for aar in $t/aar/*.aar; do
  n=$(basename $aar .aar); d=$t/aar-res/$n; mkdir -p $d
  unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && dirs+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pkgs+=($p)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.bravilia.xinwowalletsalesman\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
for aar in $t/aar-test/*.aar; do unzip -p $aar classes.jar > $t/tmp.jar && unzip -qo $t/tmp.jar -d $t/test-classes; done; rm -f $t/tmp.jar
