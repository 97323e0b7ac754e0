#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs onto the class path, builds the shipped
# databases from src/main/sql, and links the resources with Debian's aapt into R.java files
# and an .ap_ that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/assets"

res_args=()
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip says 11 when a jar has no META-INF to leave out
            [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    # the old support library's attributes clash with androidx's: its classes only
    case "$aar" in */com/android/support/*|*/android/arch/*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

# assets: the app's own, and the databases built from their SQL source
rm -rf "$target/assets" && mkdir -p "$target/assets/databases"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"
for sql in "$base"/src/main/sql/*.sql; do
    [ -f "$sql" ] || continue
    python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1],encoding="utf-8").read()); c.commit()' \
        "$sql" "$target/assets/databases/$(basename "$sql" .sql)"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^dalvitia.bernardus.ekatolik$' | grep -v '^com.github.mr5.icarus$' | paste -sd: -)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$target/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/ekatolik.ap_"
# the app keeps its own Manifest.java
rm -f "$target/generated-sources/r/dalvitia/bernardus/ekatolik/Manifest.java"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/ekatolik.ap_
android_custom_package=dalvitia.bernardus.ekatolik
PROPS
