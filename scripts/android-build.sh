#!/usr/bin/env bash
# Does for Maven what Android's Gradle plugin would do: puts each AAR's classes on the class
# path (in target/classes), writes R for the app and every library package with Debian's aapt,
# and writes the resource APK and com/android/tools/test_config.properties for Robolectric.
# Usage: android-build.sh <project dir> <build dir>
set -euo pipefail
root=$(cd "$1" && pwd)
target=$2
mkdir -p "$target"
target=$(cd "$target" && pwd)
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk

# 1. Unpack each AAR once, and put its classes.jar (and libs/*.jar) into target/classes.
mkdir -p "$target/classes"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -f "$dir/.unpacked" ] || [ ! -f "$target/classes/.aar-$(basename "$dir")" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # This aapt is older than the libraries: it knows no <id> tag, and no format on an android: attr.
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#$1#g; s#<attr\s+format="[^"]*"\s+(name="android:)#<attr $1#g' {} +
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    touch "$dir/.unpacked" "$target/classes/.aar-$(basename "$dir")"
  fi
done
rm -rf "$target/classes/META-INF/MANIFEST.MF"
# SmartRefreshLayout was built against the old support library: point it at AndroidX.
[ -d "$target/classes/com/scwang" ] && python3 "$root/scripts/jetify.py" "$target/classes/com/scwang"

# 2. R and the resource APK. The app's res comes first, so it wins over a library's; the
# replacement libraries in stubs/ bring their own res and manifest, as an AAR would.
packages=com.belnoria.base:com.belnoria.nopaper:com.belnoria.repair:com.belnoria.filepicker:com.belnoria.layout
res_args=(-S "$root/src/main/res")
for dir in "$root"/stubs/*/ "$aars"/*/; do
  manifest=$dir/AndroidManifest.xml
  [ -f "$manifest" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -n "$package" ] && packages=$packages:$package
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
asset_args=()
[ -d "$root/src/main/assets" ] && asset_args=(-A "$root/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"

# 3. Where Robolectric finds the manifest and the resources.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belnoria.lightgofactory
PROPS
