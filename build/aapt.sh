#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into TARGET_DIR/aar and puts its classes beside the app's
# (Maven puts no AAR on a class path); builds R.java and the resources apk with Debian's aapt from
# the app's resources and the AARs'; writes the test_config.properties through which Robolectric
# finds the apk, the manifest and the assets.
# Usage: build/aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(realpath "$1")
libs=()
packages=()
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    (cd "$target/classes" && jar xf "$aar/classes.jar")
    [ -d "$aar/res" ] || continue
    # This aapt knows ids only in their long form.
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    libs+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" -I "$2" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt refuses the assets' Chinese file names, so they are added to the apk beside it.
(cd src/main && jar uf0M "$target/resources.ap_" assets)
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_custom_package=com.dorratia.easyclearassistant
PROPS
