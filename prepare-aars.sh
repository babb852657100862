#!/bin/bash
# Turns the project's AAR dependencies into something plain Maven + Robolectric can use.
# Run by exec-maven-plugin in the generate-sources phase:  prepare-aars.sh <basedir> <build-dir>
#
# Inputs (written by maven-dependency-plugin earlier in the same phase):
#   target/aar-main.txt   ':'-separated compile/runtime-scope .aar files, in Maven resolution order
#                         (pre-order: a library comes before the libraries it depends on)
#   target/aar-test.txt   test-scope-only .aar files (androidx.test:monitor etc. pulled in by Robolectric)
#   target/jetifier/      Jetifier jars (only used if an aar still references android.support.*)
# Outputs:
#   target/classes/                    classes.jar + libs/*.jar of every main aar, unpacked
#   target/test-classes/               classes.jar of every test-only aar, unpacked
#   target/generated-sources/r/        R.java for the app package and every aar package that has resources
#   target/resources.ap_               resource apk (resources.arsc + compiled res + binary manifest)
#   target/test-classes/com/android/tools/test_config.properties   Robolectric "build system API" config
set -euo pipefail

BASE=$(cd "$1" && pwd)
BUILD=$2
mkdir -p "$BUILD"; BUILD=$(cd "$BUILD" && pwd)
AAPT=${AAPT:-aapt}
JAVA=${JAVA:-java}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
EXPLODED=$BUILD/aars
JETIFIED=$BUILD/jetified
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_

manifest_package() { grep -o 'package="[^"]*"' "$1" | head -n1 | sed 's/package="\(.*\)"/\1/'; }
# build-classpath writes one ':'-separated line without a trailing newline
read_list() { if [ -s "$1" ]; then { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; fi; }

APP_PACKAGE=$(manifest_package "$MANIFEST")
rm -rf "$EXPLODED" "$JETIFIED" "$GEN"
mkdir -p "$EXPLODED" "$JETIFIED" "$GEN" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"

mapfile -t MAIN_AARS < <(read_list "$BUILD/aar-main.txt")
mapfile -t TEST_AARS < <(read_list "$BUILD/aar-test.txt")

# --- 1. Jetifier for non-androidx aars still compiled against the old support library (e.g. vlayout) ---
jetify_args=()
for i in "${!MAIN_AARS[@]}"; do
  aar=${MAIN_AARS[$i]}
  case "$aar" in */androidx/*) continue ;; esac   # androidx core itself ships a few android.support.* AIDL classes
  rm -f "$JETIFIED/classes.jar"
  unzip -qo "$aar" classes.jar -d "$JETIFIED" 2>/dev/null || continue
  if unzip -p "$JETIFIED/classes.jar" '*.class' | grep -a -c 'Landroid/support/' > /dev/null; then
    out=$JETIFIED/$(basename "$aar")
    jetify_args+=("$aar" "$out")
    MAIN_AARS[$i]=$out
  fi
done
rm -f "$JETIFIED/classes.jar"
if [ ${#jetify_args[@]} -gt 0 ]; then
  echo "jetifying: $(printf '%s\n' "${jetify_args[@]}" | sed -n 'p;n' | xargs -n1 basename | tr '\n' ' ')"
  "$JAVA" -cp "$BUILD/jetifier/*" "$BASE/tools/Jetify.java" "${jetify_args[@]}"
fi

# --- 2. aapt2-only syntax in newer aars, rewritten for aapt 1 ---
#  <id name="x"/>                           -> <item type="id" name="x"/>   (lifecycle 2.3, savedstate 1.1)
#  <attr format="..." name="android:foo"/>  -> <attr name="android:foo"/>   (constraintlayout 2.1)
#  "@id/x" in layouts (forward reference)   -> "@+id/x"                     (material 1.4 time picker)
fixup_res() {
  find "$1" -path '*/values*/*.xml' -type f -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$1" -path '*/layout*/*.xml' -type f -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# --- 3. unpack classes, collect res dirs and library packages ---
res_args=(-S "$BASE/src/main/res")          # first -S wins in aapt: app, then libraries in Maven order
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
extra_packages=()

explode() {  # explode <aar> <classes-output-dir> <with-resources:yes|no>
  local aar=$1 out=$2 with_res=$3 dir jar pkg
  dir=$EXPLODED/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  [ "$with_res" = yes ] || return 0
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    fixup_res "$dir/res"
    res_args+=(-S "$dir/res")
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && [[ " ${extra_packages[*]-} " != *" $pkg "* ]]; then
      extra_packages+=("$pkg")
    fi
  fi
  if [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f -print -quit)" ]; then
    asset_args+=(-A "$dir/assets")
  fi
}

for aar in ${MAIN_AARS[@]+"${MAIN_AARS[@]}"}; do explode "$aar" "$BUILD/classes" yes; done
for aar in ${TEST_AARS[@]+"${TEST_AARS[@]}"}; do explode "$aar" "$BUILD/test-classes" no; done

# --- 4. aapt: R.java for the app and each library package + the resource apk ---
extra=$(IFS=:; echo "${extra_packages[*]-}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$APK"
# the app keeps its own Manifest class (src/main/java) for the permission it declares
rm -f "$GEN/${APP_PACKAGE//.//}/Manifest.java"

# --- 5. tell Robolectric where the manifest and the resource apk are ---
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
