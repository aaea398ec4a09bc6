#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into target/classes, their resources for aapt) and runs
# Debian's aapt: R.java for the app and each AAR package, and the resource APK (with the assets) that
# Robolectric loads. Arguments: the build directory and framework-res.apk.
set -euo pipefail
target=$1
framework=$2
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/assets"
packages=com.cyvonix.thankyoumessage
resources=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 reads ids only in the form <item type="id" name="x"/>.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        resources+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
cp -r src/main/assets/. "$target/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -A "$target/assets" -I "$framework" -J "$target/generated-sources/r" --extra-packages "${packages#com.cyvonix.thankyoumessage:}" \
    -F "$target/resources.ap_"
