#!/usr/bin/env bash
# Compiles the app's and its libraries' Android resources with Debian's aapt2 (run by Maven in
# generate-sources): unpacks the AARs that Maven copied to target/aar-files, puts their classes on
# the class path, links target/resources.ap_ against Debian's framework-res.apk, generates the
# libraries' R classes, checks the committed R.java against aapt2's ids and writes Robolectric's
# test_config.properties.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
target="$top/target"
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"

rm -rf "$target/aars" "$target/flat" "$gen"
mkdir -p "$target/aars" "$target/flat" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

links=()
packages=()
n=0
for aar in $(ls "$target"/aar-files/*.aar | sort); do
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        n=$((n + 1))
        flat="$target/flat/lib$(printf %03d $n).zip"
        "$aapt2" compile --dir "$dir/res" -o "$flat"
        links+=(-R "$flat")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$target/classes/META-INF"

"$aapt2" compile --dir "$top/src/main/res" -o "$target/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
"$aapt2" link -o "$target/resources.ap_" -I "$framework" \
    --manifest "$top/src/main/AndroidManifest.xml" --auto-add-overlay \
    "${links[@]}" -R "$target/flat/app.zip" \
    --java "$gen" --extra-packages "$extra" --output-text-symbols "$target/R.txt"

# The committed R.java is the one compiled: each id it names that aapt2 generated must be equal.
python3 - "$top/src/main/java/com/alvovex/R.java" "$target/R.txt" <<'EOF'
import re, sys
committed, current = {}, None
for line in open(sys.argv[1]):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        current = m.group(1)
    m = re.match(r'\s*public static int (\w+) = (\d+);', line)
    if m:
        committed[(current, m.group(1))] = int(m.group(2))
wrong = []
for line in open(sys.argv[2]):
    kind, rtype, name, value = line.split(None, 3)
    if kind == 'int' and (rtype, name) in committed and committed[(rtype, name)] != int(value, 16):
        wrong.append('%s.%s: R.java %d, aapt2 %s' % (rtype, name, committed[(rtype, name)], value.strip()))
if wrong:
    sys.exit('Resource ids differ from the committed R.java:\n' + '\n'.join(wrong))
EOF
rm -f "$gen/com/alvovex/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.alvovex
EOF
