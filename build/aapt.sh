#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar (target/aar-test for the tests), puts their
# classes on the class path and runs aapt over the app's resources and theirs, making R for the
# app, for asia.covisoft.general and for each AAR's own package; then tells Robolectric where
# the resources are. Run by exec-maven-plugin in generate-sources.
set -e
T=$(pwd)/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=""
PACKAGES="asia.covisoft.general"
unpack() { # aar, classes dir
    d="$T/aar-x/$(basename "$1" .aar)"
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    return 0
}
for a in "$T"/aar/*.aar; do
    unpack "$a" "$T/classes"
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
for a in "$T"/aar-test/*.aar; do [ -f "$T/aar/$(basename "$a")" ] || unpack "$a" "$T/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$PACKAGES" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=vn.fenvivan.gxodriver
PROPS
