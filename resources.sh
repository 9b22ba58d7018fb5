#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks each AAR, puts its classes on the class path (the
# test-only ones on the test class path) and makes R and target/resources.ap_ with Debian's aapt.
# Usage: bash resources.sh FRAMEWORK_RES_APK
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=''
for f in $t/aar/all/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/x/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ -e "$t/aar/main/$n.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'; fi
  if [ -e "$t/aar/main/$n.aar" ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -J $t/generated-sources/r -F $t/resources.ap_
