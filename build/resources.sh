#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars (classes into $1/classes), then
# compiles the app's and the libraries' resources with Debian's aapt into R and the resource package
# that Robolectric reads ($1/resources.ap_). Called by the pom in generate-sources.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$target/classes" "$gen"
resdirs=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
      # Debian's aapt rejects a few forms that newer library resources use.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_"

# The app's R is made non-final, and each library package gets an R whose classes extend it, so
# that library code finds the same ids through the superclass.
appR=$gen/com/elralin/nyumba/R.java
sed -i -e 's/public final class R/public class R/' -e 's/public static final class/public static class/' "$appR"
classes=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$appR")
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$package" = com.elralin.nyumba ] && continue
  dir=$gen/${package//.//}
  mkdir -p "$dir"
  {
    echo "package $package;"
    echo "public class R extends com.elralin.nyumba.R {"
    for c in $classes; do echo "    public static class $c extends com.elralin.nyumba.R.$c {}"; done
    echo "}"
  } > "$dir/R.java"
done
