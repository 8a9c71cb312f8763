#!/bin/bash
# Build step (generate-sources): unpacks the support-library AARs that Maven copied to target/aar,
# runs Debian's aapt over the app's resources and the AARs' resources (R classes and a resource
# APK), and writes the file from which Robolectric reads the manifest and resources.
set -e
cd "$(dirname "$0")/.."
BASE="$(pwd)"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-x"
RES_ARGS=()
PACKAGES=()
for scope in main test; do
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$T/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name="$(basename "$aar" .aar)"
        # the test AARs repeat the main ones; those already unpacked for main are left alone
        if [ "$scope" = test ] && [ -e "$T/aar/main/$name.aar" ]; then continue; fi
        dir="$T/aar-x/$name"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; }
        done
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done

EXTRA="$(IFS=:; echo "${PACKAGES[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" \
    -A "$BASE/src/main/assets" \
    ${EXTRA:+--extra-packages "$EXTRA"}
# the project holds its own com.sylaro.salamanca.Manifest
rm -f "$T/generated-sources/r/com/sylaro/salamanca/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.sylaro.salamanca
EOF
