#!/usr/bin/env bash
# Fetches the Android libraries (AARs) and unpacks their classes.jar, res/ and manifest into
# <build dir>/aars/<name>/, where pom.xml names them as system-scope jars. $1: the build directory
# (default target). Does nothing once they are there.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
[ -f "$out/aars/.done" ] && exit 0
mvn -B -q -DbuildDir="$out" dependency:copy@aars
for aar in "$out"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || [ -f "$dir/classes.jar" ]
done
touch "$out/aars/.done"
