#!/usr/bin/env bash
# Makes R and the resource table with Debian's aapt (run by Maven in generate-sources).
# AARs are unpacked into target/aar/<name>; their classes go to target/classes (androidx.test's to target/test-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools
# The framework table of android-all 14, which aapt can read (15's it cannot).
if [ ! -f $T/framework/framework.apk ]; then
  rm -rf $T/framework/x && mkdir -p $T/framework/x
  (cd $T/framework/x && unzip -q -o ../android-all-14.jar resources.arsc AndroidManifest.xml && zip -q -0 ../framework.apk resources.arsc AndroidManifest.xml)
fi
res_args=() ; packages=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # aapt 1 does not read <id name="x"/> in values
    find "$dir/res" -name 'values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
    out=$T/classes; case "$name" in monitor|runner|core-test*) out=$T/test-classes;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $T/framework/framework.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.media.zatashima.studio
PROPS
