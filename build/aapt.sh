#!/usr/bin/env bash
# Turns the AARs (target/aar-files, copied there by maven-dependency-plugin) into what javac, kotlinc and
# Robolectric need: each AAR's classes under target/classes, one R class per package, and the
# resource APK that test_config.properties names for Robolectric.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aars
res_args=()
packages=com.example.xu_mvp_library:com.evvilio.popups
for f in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for aar in $t/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes; fi
  done
  if [ -d "${aar}res" ]; then
    # aapt 1 refuses <id name="x"/> in values files.
    find "${aar}res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "${aar}res")
    pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
python3 build/public.py src/main/java/com/gardanex/bigmodelproject/R.java src/main/res $t/pinned-res
aapt package -f -m --auto-add-overlay --non-constant-id -I "$framework" \
  -M src/main/AndroidManifest.xml -S src/main/res -S $t/pinned-res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$packages" -J $t/generated-sources/r -F $t/resources.apk
# The app's own R.java is part of the sources; the pinned values keep aapt's ids equal to it.
rm -f $t/generated-sources/r/com/gardanex/bigmodelproject/R.java
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.gardanex.bigmodelproject
PROPS
