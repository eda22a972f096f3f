#!/usr/bin/env bash
# Build step run by maven-antrun in target/: unpacks each AAR that maven-dependency copied to target/aar,
# puts its classes into target/classes (test-only AARs into target/test-classes), copies the Kotlin files
# that the pom does not exclude to target/kotlin-src (and the Java sources to target/kotlin-java), makes R with Debian's aapt and writes Robolectric's
# test_config.properties.  Arguments: the project folder and the framework-res.apk to link against.
set -euo pipefail
base=$1 framework=$2 target=$(pwd)
mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res_args=() packages=()
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar) dir=aar-x/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    dest=classes
    case "$name" in monitor-*) dest=test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# Kotlin sources in the build: every .kt file the compiler's exclude list in the pom does not name;
# kotlinc reads the Java sources from a copy that holds no .kt file
rm -rf kotlin-src kotlin-java && mkdir -p kotlin-src kotlin-java
(cd "$base/src/main/java" && find . -name '*.java' -exec install -D {} "$target/kotlin-java/{}" \;)
(cd "$base/src/main/java" && find . -name '*.kt' | sed 's|^\./||') | while read -r kt; do
  grep -q "<exclude>$kt</exclude>" "$base/pom.xml" || install -D "$base/src/main/java/$kt" "kotlin-src/$kt"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework" -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.yumasoft.ypos.toki.customer
PROPS
