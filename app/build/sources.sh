#!/bin/bash
# Copies the sources that build (../src/main/java and ../stubs, minus the files named in build/excluded.txt) to target/src.
# The classes of the last build go too: a class of a file that left the build must not stay on the class path.
set -euo pipefail
t=target/src; rm -rf $t target/classes target/generated-sources/kapt target/generated-sources/kaptKotlin; mkdir -p $t
list=$(mktemp); grep -v '^\s*#' build/excluded.txt | sed -n 's/^\(src\/main\/java\|stubs\)\/\([^ ]*\).*/\2/p' > "$list" || true
for root in ../src/main/java ../stubs; do
  [ -d $root ] && (cd $root && find . -name '*.java' -o -name '*.kt' | sed 's|^\./||' | grep -vxF -f "$list" | xargs -r cp --parents -t "$OLDPWD/$t")
done
rm -f "$list"
