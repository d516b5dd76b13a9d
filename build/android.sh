#!/usr/bin/env bash
# Android side of the Maven build: unpacks the support AARs (classes into target/classes,
# res/ for aapt), links src/main/res with aapt into R.java and a resources apk, and writes the
# test_config.properties that Robolectric reads.  Args: <target dir> <plugin class path>.
set -euo pipefail
target=$1; cp=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; classes=$target/classes
mkdir -p "$aars" "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
pkgs=(com.valsaro.minebex.base com.valsaro.minebex.basesdk com.valsaro.videosdk com.minebex.common.share)
IFS=: read -ra entries <<< "$cp"
for f in "${entries[@]}"; do
  case "$f" in
    *.aar)
      d=$aars/$(basename "$(dirname "$(dirname "$(dirname "$f")")")")-$(basename "$f" .aar)
      if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$f" -d "$d"
        [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
      fi
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
      ;;
    */com/android/support/*.jar|*/android/arch/*.jar)
      { unzip -qo "$f" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; } ;;
  esac
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.obterel.feifan
PROPS
