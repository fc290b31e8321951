#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies (aars -> target/aar-files).
#  1. unzip classes.jar (+ libs/*.jar) of every unpacked aar into target/classes
#  2. run aapt v1 over app res + library res -> R.java for app + every library package, and a resource apk
set -euo pipefail
BASE=$1; TARGET=$2; APP_PKG=$3; FRAMEWORK=$4
AARS=$TARGET/aars
mkdir -p "$AARS" "$TARGET/classes" "$TARGET/generated-sources/r"

# optional: aar dirs (e.g. "androidx.appcompat.appcompat-1.6.1") whose res to leave out of aapt
SKIP_RES=${SKIP_RES:-}

# unzip each aar once
for f in "$TARGET"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "$AARS/$n" ] || unzip -qo "$f" -d "$AARS/$n"
done

RES_ARGS=(); PKGS=()
for d in "$AARS"/*/; do
  a=$(basename "$d")
  # classes (stamp file so repeated builds stay fast)
  if [ ! -f "$d/.unzipped" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
    touch "$d/.unzipped"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ " $SKIP_RES " != *" $a "* ]]; then
    # aapt2-isms that aapt v1 rejects, fixed on a copy:
    #   <id name="x"/>                      -> <item type="id" name="x"/>
    #   <attr format=".." name="android:x"/> -> <attr name="android:x"/>  (re-declaring a framework attr)
    #   android:lStar (API 31, unknown to the API-29 framework-res) -> dropped (R.java alias below)
    if [ ! -d "$TARGET/libres/$a" ]; then
      mkdir -p "$TARGET/libres/$a" && cp -r "$d/res" "$TARGET/libres/$a/"
      find "$TARGET/libres/$a/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e '/<attr name="android:lStar"\/>/d' -e '/<item name="android:lStar">/d' {} +
    fi
    RES_ARGS+=(-S "$TARGET/libres/$a/res")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.apk"


# androidx.core >= 1.7 code reads R.styleable.ColorStateListItem_android_lStar: alias it to the
# app-namespace lStar index (android:lStar in selector xml is then ignored instead of NoSuchFieldError)
grep -rl 'ColorStateListItem_lStar' "$TARGET/generated-sources/r" | xargs -r sed -i -E \
  's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' || true
