#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin listed every AAR
# (all scopes, in dependency order) in target/aars.txt. Unpacks each AAR, puts its jars' classes
# into target/classes, and runs Debian's aapt over the app's and the libraries' res/ to make
# R.java (app + one per library package) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target; S=(); P=(); i=0
rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r
for aar in $(tr : ' ' < $T/aars.txt); do
  d=$T/aar/$((i++))-$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --custom-package com.videointro.intro3d.youtube \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_
