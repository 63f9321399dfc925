#!/bin/bash
# Makes every R class and the resource APK with Debian's aapt, and the config Robolectric reads to find them.
set -e
app=$(cd "$(dirname "$0")" && pwd)
src=$app/../src/main
aar=$app/../aars/target/aar
out=$app/target
res_args=() packages=com.dradavia.personifyevents
for dir in "$aar"/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
done
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools"
assets=()
[ -d "$src/assets" ] && assets=(-A "$src/assets")
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -S "$src/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --extra-packages "$packages" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$src/AndroidManifest.xml
android_merged_assets=$src/assets
android_custom_package=a2z.Mobile.Event6373
PROPS
