#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every
# compile/runtime AAR to target/aar/main/ and every test-only AAR to target/aar/test/.
#  1. unzips each AAR; its classes.jar (+ libs/*.jar) go into target/classes (test-only AARs: target/test-classes),
#  2. aapt (1, Debian's): R.java for the app and for every library package, and target/resources.ap_,
#  3. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
# Needs the Debian packages aapt and android-framework-res (and unzip, else the slower `jar xf` is used).
# Usage: android-res.sh <project basedir> <app package>
set -eu
base=$(cd "$1" && pwd); pkg=$2
t=$base/target
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

extract() { # $1 = zip (absolute path), $2 = directory
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}
unpack() { # $1 = aar file, $2 = where its classes go
  d=${1%.aar}; rm -rf "$d"; extract "$1" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
# aapt2-era resource XML -> what aapt 1 accepts: <id name=x/> becomes <item type="id" .../>; a framework attr re-used
# in a <declare-styleable> loses its format (aapt 1 reads it as a redefinition); forward @id/ refs become @+id/.
aapt1_fixups() {
  find "$1" -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:\([^"]*\)"/>|<attr name="android:\1"/>|g' \
    -e 's|<attr name="android:\([^"]*\)" format="[^"]*"/>|<attr name="android:\1"/>|g' \
    -e 's|"@id/|"@+id/|g' {} +
}

assets_args=""; if [ -d "$base/src/main/assets" ]; then assets_args="-A $base/src/main/assets"; fi
rm -rf "$t/app-res"; cp -r "$base/src/main/res" "$t/app-res"; aapt1_fixups "$t/app-res"
res_args=""; pkgs=""
for f in "$t"/aar/main/*.aar; do
  unpack "$f" "$t/classes"; d=${f%.aar}
  if [ -d "$d/res" ]; then aapt1_fixups "$d/res"; res_args="$res_args -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # a library whose R class is committed in src/main/java keeps that one (its ids are pinned in public.xml)
  if { [ -s "$d/R.txt" ] || [ -d "$d/res" ]; } && [ ! -f "$base/src/main/java/$(echo "$p" | tr . /)/R.java" ]; then
    pkgs="$pkgs:$p"
  fi
done
for f in "$t"/aar/test/*.aar; do
  if [ -f "$f" ]; then unpack "$f" "$t/test-classes"; fi
done

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$t/app-res" $res_args $assets_args \
  -I "$fw" --extra-packages "${pkgs#:}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
