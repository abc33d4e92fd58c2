#!/usr/bin/env bash
# Does the Android toolchain's part of the build with Debian's tools, run by Maven in generate-sources:
# unpacks the androidx AARs (their classes into target/classes), links R.java and the resource apk
# with aapt2 from src/main/res, src/main/assets and the AARs' res, builds libnative-lib.so, and
# writes the test_config.properties that points Robolectric at the manifest and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/res
mkdir -p $t/aar $t/res $t/generated-sources/r $t/classes $t/native $t/test-classes/com/android/tools
libs=()
packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$t/aar/$name"
    [ ! -f "$t/aar/$name/classes.jar" ] || unzip -qo "$t/aar/$name/classes.jar" -d $t/classes
    if [ -d "$t/aar/$name/res" ] && [ -n "$(ls -A "$t/aar/$name/res")" ]; then
        aapt2 compile --dir "$t/aar/$name/res" -o "$t/res/$name.zip"
        libs+=("$t/res/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$name/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf $t/classes/META-INF
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    --java $t/generated-sources/r --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -A src/main/assets -o $t/resources.ap_ "${libs[@]}" -R $t/res/app.zip
gcc -shared -fPIC -o $t/native/libnative-lib.so src/main/cpp/native-lib.c
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
