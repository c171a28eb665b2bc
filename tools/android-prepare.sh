#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR's classes into target/classes (test AARs into
# target/test-classes), makes R for the app and for every library package with Debian's aapt, and
# writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=()
packages=()
n=0
unpack() { # list file, classes folder
    local list=$1 out=$2 aar dir
    [ -f "$list" ] || return 0
    while IFS= read -r line || [ -n "$line" ]; do
        tr ':' '\n' <<<"$line" | while IFS= read -r aar; do [ -n "$aar" ] && echo "$aar"; done
    done <"$list" >"$list.lines"
    while IFS= read -r aar; do
        n=$((n + 1))
        dir="$T/aar/$(printf '%02d' $n)-$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
        if [ -d "$dir/res" ] && [ "$out" = "$T/classes" ]; then
            res_args+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ] && [ "$out" = "$T/classes" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done <"$list.lines"
}
unpack "$T/aar-main.txt" "$T/classes"
unpack "$T/aar-test.txt" "$T/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$FRAMEWORK" \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat >"$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torleza.love_box
EOF
