#!/usr/bin/env bash
# Run by Maven before the compile (pom.xml): unpacks the AARs copied to TARGET/aar, puts their
# classes on the class path, and links the app's resources and assets with Debian's aapt into
# TARGET/app.apk, with R for the app and for every AAR that has resources.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
res=()
packages=()

unpack() { # AAR CLASSES_DIR
    rm -rf "${1%.aar}"
    unzip -qo "$1" -d "${1%.aar}"
    if [ -f "${1%.aar}/classes.jar" ]; then
        unzip -qo "${1%.aar}/classes.jar" -d "$2"
    fi
}

for aar in "$target"/aar/test/*.aar; do
    [ -e "$target/aar/main/${aar##*/}" ] || unpack "$aar" "$target/test-classes"
done

for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    if [ -d "$dir/res" ]; then
        # Debian's aapt takes ids only as items.
        sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' "$dir"/res/values*/*.xml
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/app.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
