#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/Glide aar files that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes,
# and has Debian's aapt compile res/ into target/resources.ap_ and the library R classes.
set -e
T=$(realpath -m "${1:-target}")
cd "$(dirname "$0")"
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    # wechat-sdk-android's classes say class version 51 (Java 7) but carry no stack map frames, which that
    # version must have (VerifyError); marked 50 they are verified the older way, which needs none
    if [[ $name == wechat-sdk-android-* ]]; then
        unzip -Z1 "$dir/classes.jar" '*.class' | while read -r f; do
            printf '\x32' | dd of="$T/classes/$f" bs=1 seek=7 conv=notrunc status=none
        done
    fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt (the old one) does not read aapt2's short form of id items
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
# the app's own R.java is the one compiled
rm -f $T/generated-sources/r/com/ixvevik/ai/idcardrecognition/R.java
base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixvevik.ai.idcardrecognition
EOF
