#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (compile) and target/test-aar (test),
# puts their classes on the class paths, links src/main/res with every AAR's resources through
# Debian's aapt, generates R for the app and each library package, and tells Robolectric where
# the linked resources are. Its one argument is Maven's build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir
  local aar=$1 out=$2 dir
  dir="$T/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  rm -rf "$out/META-INF"
  return 0
}

res_args=() packages=()
for aar in "$T"/aar/*.aar; do
  dir="$T/aar-x/$(basename "$aar" .aar)"
  unpack "$aar" "$T/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$T"/test-aar/*.aar; do  # test scope only: those not already on the compile path
  [ -f "$aar" ] && [ ! -f "$T/aar/$(basename "$aar")" ] && unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=magical.videotomp3converter.mp3cutter
PROPS
