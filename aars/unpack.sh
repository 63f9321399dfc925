#!/bin/bash
# Unzips each fetched AAR into target/aar/<artifactId>/ and rewrites the few resource forms
# that Debian's aapt (aapt1) can't read.
set -e
cd "$(dirname "$0")/target"
for aar in aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar/$name
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar")
    [ -f "$dir/classes.jar" ] || (cd "$dir" && mkdir -p empty && jar cf classes.jar -C empty . && rmdir empty)
    if [ -d "$dir/res" ]; then
        sed -i -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' \
               -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' "$dir"/res/values*/*.xml 2>/dev/null || true
        sed -i 's/"@id\//"@+id\//g' "$dir"/res/layout*/*.xml 2>/dev/null || true
    fi
    touch "$dir/.done"
done
# One jar with every library's classes, for the app's class path
if [ ! -f aar/android-libs.jar ]; then
    rm -rf merged && mkdir merged
    for jar in aar/*/classes.jar $(ls aar/*/libs/*.jar 2>/dev/null); do (cd merged && jar xf "../$jar"); done
    # keep the .kotlin_module files: Kotlin finds the ktx libraries' top-level functions (bundleOf…) through them
    find merged/META-INF -type f ! -name '*.kotlin_module' -delete
    jar cf aar/android-libs.jar -C merged . && rm -rf merged
fi
