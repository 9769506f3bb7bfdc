#!/usr/bin/env bash
# Unpacks the AARs that Maven resolves (class jars and resources), then builds the
# Android resources with aapt: R.java for the app's packages and the resource apk
# that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
B=build
rm -rf "$B" && mkdir -p "$B/aar" "$B/classes" "$B/gen"
mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -Dmdep.useRepositoryLayout=false -DoutputDirectory="$B/aar"
res_args=() ; pkgs=com.xh.business_module:com.xh.quickanswertea
for aar in "$B"/aar/*.aar; do
  d="${aar%.aar}"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && (cd "$B/classes" && unzip -q -o "../../$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
jar cf "$B/aar-classes.jar" -C "$B/classes" .
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$B/gen" --extra-packages "$pkgs" -F "$B/resources.ap_"
