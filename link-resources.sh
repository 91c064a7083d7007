#!/bin/bash
# Run by Maven (pom.xml) before compiling, with Debian's framework-res.apk as $1. Unpacks each AAR
# that Maven copied into target/aars, puts its classes on the class path (target/classes), links the app's
# resources with theirs into R and a resource apk with Debian's aapt, and tells Robolectric where
# the manifest and resources are.
set -e
cd "$(dirname "$0")"
res=(-S src/main/res)
packages=()
mkdir -p target/classes/com/android/tools target/generated-sources/r
for file in target/aars/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -q "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d target/classes -x 'META-INF/*'
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
    if [ -d "$aar/res" ]; then
        # Debian's aapt rejects <id name="..."/> in values.xml.
        [ -f "$aar/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$aar/res/values/values.xml"
        res+=(-S "$aar/res")
    fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" -I "$1" \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
cat > target/classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dranerel.parkinglot
PROPERTIES
