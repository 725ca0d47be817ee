#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/aars (classes into target/classes, test-scope ones
# into target/test-classes) and makes R.java and target/resources.ap_ with Debian's aapt.
set -euo pipefail
framework_res=$1
t=target
args=() packages=()
for aar in "$t"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$t/aar/$(basename "$aar" .aar)
  out=$t/classes skip='META-INF/MANIFEST.MF'
  # Test-scope AARs are Kotlin of a newer metadata format than this compiler reads: leave their META-INF.
  [ "$scope" = test ] && out=$t/test-classes skip='META-INF/*'
  mkdir -p "$dir" "$out"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x "$skip"
  done
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
packages+=(com.onegravity.contactpicker)
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${args[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
