#!/usr/bin/env bash
# Unpacks the AARs (target/aars), puts their classes in target/classes, and links src/main/res with
# their res/ through Debian's aapt: writes R for the app and each library package, the resource apk,
# and the config that Robolectric reads it from.
# Usage: link-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
res_args=(-S src/main/res) packages=()
mkdir -p "$target/classes"
for file in "$target"/aars/*.aar; do
    aar=$target/aar/$(basename "$file" .aar)
    mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    (cd "$target/classes" && jar xf "$aar/classes.jar")
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/app-res.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$target/app-res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=bass.eq.music.player.theme
CONFIG
