#!/usr/bin/env bash
# 生成 R：解开 aar（classes.jar 进 target/classes，res 交给 aapt），再由 aapt 生成 R.java 与 resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes" "$target/aar-res"
res_args=(-S src/main/res)
packages=com.example.steward.androidlib
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # androidx.test:monitor 只给测试用
    classes=$target/classes
    [[ $name == monitor-* ]] && classes=$target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml "${res_args[@]}" --auto-add-overlay \
    --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
