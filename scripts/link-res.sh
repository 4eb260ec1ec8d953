#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs (Debian's aapt) and writes the R
# classes of the app and of each library. $1: the build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
libs=() packages=()
for dir in "$out"/aars/*/; do
    [ -d "$dir/res" ] || continue
    # aapt reads no <id name=.../> element; newer AARs write their ids that way.
    find "$dir/res" -name 'values*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    libs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/app.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
