#!/usr/bin/env bash
# Unpack every <from>/*.aar into <to>/<name>/ (maven-dependency-plugin cannot unpack .aar).
# usage: unpack-aars.sh <from-dir> <to-dir> <jar-tool>
set -euo pipefail
FROM="$1"; TO="$2"; JAR="$3"
rm -rf "$TO"; mkdir -p "$TO"
shopt -s nullglob
for f in "$FROM"/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "$TO/$n"
  (cd "$TO/$n" && "$JAR" xf "$f")
done
