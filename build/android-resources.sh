#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (maven-antrun-plugin): turns the AIDL files into Java, unzips the AARs that maven-dependency-plugin
# copied into target/aars (classes.jar onto the class path, res/ for aapt), then runs aapt to make R for
# com.lanberix.huabar and the libraries, and target/resources.ap_, which Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p src/main/res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aars-exploded/$name
    case "$name" in
        androidx.test.*) out=$T/test-classes ;;   # Robolectric's test-scope AARs
        *) out=$T/classes ;;
    esac
    if [ ! -f "$d/.unzipped" ] || [ ! -f "$out/.aar-$name" ]; then
        rm -rf "$d"; mkdir -p "$d"
        unzip -q -o "$aar" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out"; fi
        touch "$d/.unzipped" "$out/.aar-$name"
    fi
    if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
# the app's AIDL interfaces (src/main/aidl) -> Java, with Debian's aidl
rm -rf $T/generated-sources/aidl; mkdir -p $T/generated-sources/aidl
if [ -d src/main/aidl ]; then
    aidl --lang=java -I src/main/aidl -o $T/generated-sources/aidl $(find src/main/aidl -name '*.aidl')
fi
base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lanberix.huabar
PROPS
