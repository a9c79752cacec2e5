#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs that Maven copied to target/aar-files,
# puts their classes into target/classes, and compiles the app's res/ with every AAR's res/ with
# aapt into target/android/resources.ap_ and the R classes in target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/android
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d $T/aars/$n ] && continue
  mkdir -p $T/aars/$n
  (cd $T/aars/$n && jar xf "../../../$f")
  # aapt (v1) reads no <id name="x"/> outside an item: write it the old way.
  for v in $T/aars/$n/res/values*/*.xml; do
    [ -f "$v" ] && sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
  done
  for j in $T/aars/$n/classes.jar $T/aars/$n/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j" && rm -rf META-INF)
  done
done
S=()
P=()
for d in $T/aars/*; do
  [ -d $d/res ] || continue
  S+=(-S $d/res)
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -A src/main/assets -I "$1" -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/android/resources.ap_
