#!/bin/bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied on the class
# path (target/classes, test AARs in target/test-classes), then makes every R class and the
# resource apk that Robolectric loads with one aapt call, so that all ids match.
set -euo pipefail
cd "$(dirname "$0")"
res=() packages=()
for kind in aars:classes test-aars:test-classes; do
    from=target/${kind%%:*} to=target/${kind##*:}
    mkdir -p "$to"
    for aar in "$from"/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$to"
        done
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        packages+=("$package")
        # androidx res redefine the support ones, whose classes the app uses.
        if [[ $package != androidx.* && -d $dir/res && -n $(ls -A "$dir/res") ]]; then
            res+=(-S "$dir/res")
        fi
    done
done
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/halisaha.ap_
# The app keeps its own Manifest.java.
rm target/generated-sources/r/com/calvolia/halisaha/Manifest.java
