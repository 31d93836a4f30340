#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources) after dependency:build-classpath wrote target/aar/{main,test}.path.
# 1. main AARs' classes.jar + libs/*.jar -> target/classes; test-only AARs (androidx.test monitor...) -> target/test-classes
# 2. aapt over app res + AAR res: R.java for the app, extra app packages and every AAR package; resources.ap_
# 3. target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
APP_PACKAGE=${3:?app package}
EXTRA_APP_PACKAGES=${4:-}          # colon-separated, e.g. com.example.old
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AARDIR=$TARGET/aar
EXPLODED=$AARDIR/exploded
GEN=$TARGET/generated-sources/aapt
RAPK_DIR=$TARGET/robolectric
TESTCFG_DIR=$TARGET/generated-test-resources/robolectric
rm -rf "$EXPLODED" "$GEN" "$RAPK_DIR" "$TESTCFG_DIR"
mkdir -p "$EXPLODED" "$GEN" "$RAPK_DIR" "$TESTCFG_DIR/com/android/tools" "$TARGET/classes" "$TARGET/test-classes"

read_paths() { # file -> one path per line
  [ -s "$1" ] || return 0
  { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'
}

res_args=()
packages=()
count=0
explode() { # aar, classes-destination, collect-resources(yes/no)
  local aar=$1 dest=$2 collect=$3 name dir pkg j
  count=$((count + 1))
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$(printf '%02d' "$count")-$name   # numbered: two AARs may share a file name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  fi
  for j in "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  if [ "$collect" = yes ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
}

while read -r aar; do explode "$aar" "$TARGET/classes" yes; done < <(read_paths "$AARDIR/main.path")
while read -r aar; do explode "$aar" "$TARGET/test-classes" no; done < <(read_paths "$AARDIR/test.path")

# extra packages: app's own extras + every AAR package, deduplicated, minus the app package
extra=$( { [ -n "$EXTRA_APP_PACKAGES" ] && tr ':' '\n' <<<"$EXTRA_APP_PACKAGES"; printf '%s\n' "${packages[@]}"; } \
        | sed '/^$/d' | { grep -vxF "$APP_PACKAGE" || true; } | awk '!seen[$0]++' | paste -sd: -)

assets_args=()
[ -d "$BASEDIR/src/main/assets" ] && assets_args=(-A "$BASEDIR/src/main/assets")
extra_args=()
[ -n "$extra" ] && extra_args=(--extra-packages "$extra")

set -x
"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  "${assets_args[@]}" \
  "${extra_args[@]}" \
  -J "$GEN" \
  -F "$RAPK_DIR/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$TESTCFG_DIR/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$RAPK_DIR/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-resources: $(find "$GEN" -name R.java | wc -l) R.java files, apk $(stat -c %s "$RAPK_DIR/resources.ap_") bytes"
