#!/usr/bin/env bash
# Compile the app's, the stand-ins' and every AAR's resources with Debian's aapt (v1).
# usage: aapt.sh <basedir> <builddir>
#   writes <builddir>/generated-sources/r (R.java with final ids), <builddir>/android/resources.ap_
#   and <builddir>/android/assets (merged assets).
set -euo pipefail
BASE="$1"; BUILD="$2"
AAPT="${AAPT:-aapt}"
FRAMEWORK="${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}"
GEN="$BUILD/generated-sources/r"; OUT="$BUILD/android"; AARS="$BUILD/aars"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT/assets"

# aapt1: with several -S, the first directory that defines a resource wins.
args=( -S "$BASE/src/main/res" )
[ -d "$BASE/stubs/android/res" ] && args+=( -S "$BASE/stubs/android/res" )
pkgs=()
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/assets/"
for d in "$AARS"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=( -S "$d/res" ); fi
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$OUT/assets/"; fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${args[@]}" -A "$OUT/assets" \
  -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_" \
  --extra-packages "$extra"
