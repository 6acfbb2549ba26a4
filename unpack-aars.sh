#!/usr/bin/env bash
# Run by Maven in generate-sources, after the .aar dependencies are copied into target/aar/<scope>.
# Puts each aar's classes into target/classes (test scope: target/test-classes), then runs aapt once
# over the app's and the aars' resources: R classes into target/generated-sources/r, and
# target/resources.ap_ for Robolectric.
set -eu
cd "$(dirname "$0")"
res_args=()
packages=()
for aar in target/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=target/aar/unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  classes=target/classes
  [ "$scope" = test ] && classes=target/test-classes
  mkdir -p "$classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ "$scope" != test ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -J target/generated-sources/r -F target/resources.ap_
