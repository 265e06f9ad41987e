#!/usr/bin/env bash
# Android step of the build, run by pom.xml before compiling:
# 1. unpacks each AAR that Maven copied to target/aars (classes.jar, res/, R.txt, manifest) and puts
#    its classes in target/classes, which is on the compile and test class paths;
# 2. Debian's aapt links src/main/res with the AARs' res/, writes R.java for the application package,
#    for fr.valnodor.aoc2 and for every AAR whose classes read their own R, and packages the resource
#    apk that Robolectric reads in its binary resources mode.
set -euo pipefail
cd "$(dirname "$0")/.."
classes=target/classes

# Makes an AAR's res/ acceptable to Debian's aapt 1 against API 29.
normalize_res() {
  local r=$1
  [ -d "$r" ] || return 0
  # API 31+ variants (material); every style there also has a default
  rm -rf "$r"/*-v31 "$r"/*-v32 "$r"/*-v33 "$r"/*-v34 "$r"/*-v35
  # ids as <item type="id">, and no format on android: attrs inside a declare-styleable
  find "$r" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # forward references to ids that a layout declares further down
  find "$r" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  # percentages in <dimen> become <fraction>, and their references follow
  local n
  for n in $(grep -rhoE '<dimen name="[^"]+">[0-9.]+%</dimen>' "$r" | sed -E 's/<dimen name="([^"]+)".*/\1/' | sort -u); do
    grep -rlE "$n" "$r" | xargs -r sed -i -E -e "s#<dimen name=\"$n\">([0-9.]+%)</dimen>#<fraction name=\"$n\">\1</fraction>#" \
      -e "s#@dimen/$n([\"<])#@fraction/$n\1#g"
  done
}
mkdir -p "$classes"
for f in target/aars/*.aar; do
  [ -e "$f" ] || continue
  d="${f%.aar}"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$f")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$classes" && jar xf "$OLDPWD/$j")
    done
    normalize_res "$d/res"
  fi
done

out=target/generated-sources/r
rm -rf "$out" && mkdir -p "$out"
args=(-S src/main/res)
packages=fr.valnodor.aoc2:com.klarna.mobile:com.cardinalcommerce.cardinalmobilesdk
for d in target/aars/*/; do
  [ -d "$d" ] || continue
  # Places is served only with resources for a newer Material and aapt: its classes are used alone
  case "$d" in */places-*/) continue ;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # an AAR with a non-empty R.txt reads its own R class
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  --extra-packages "$packages" -J "$out" -F target/resources.ap_
