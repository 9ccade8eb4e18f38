#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), links the app's
# resources with Debian's aapt, writes R and Robolectric's test_config.properties.
set -e
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-res"
res=(-S "$base/src/main/res")
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in androidx.test*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
  if [ ! -e "$target/aar-res/$name.done" ]; then
    rm -rf "$target/aar-res/$name"
    mkdir -p "$target/aar-res/$name"
    unzip -q -o "$aar" 'classes.jar' 'res/*' -d "$target/aar-res/$name" 2>/dev/null || true
    if [ -f "$target/aar-res/$name/classes.jar" ]; then
      unzip -q -o "$target/aar-res/$name/classes.jar" -x "META-INF/*" -d "$out" || [ $? -eq 11 ]
    fi
    touch "$target/aar-res/$name.done"
  fi
  case "$name" in androidx.test*) ;; *)
    if [ -d "$target/aar-res/$name/res" ]; then res+=(-S "$target/aar-res/$name/res"); fi ;;
  esac
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -F "$target/resources.ap_" --auto-add-overlay \
  --extra-packages android.support.v7.recyclerview:android.support.compat:android.support.v7.appcompat:com.bumptech.glide
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.telronia.android.health
PROPS
