#!/usr/bin/env bash
# Run by the pom (generate-sources) after dependency:copy-dependencies put every AAR in target/aars.
# $1: jetifier-processor's classpath. Unpacks the AARs once (jetifying the three support-library ones first),
# puts their classes in target/classes, then runs aapt v1 on every build: R sources in target/generated-sources/r,
# resources in target/app.ap_, and the test_config.properties by which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
lib=$t/aar
mkdir -p "$lib" "$t/classes" "$t/test-classes/com/android/tools"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$lib/$name
  [ -d "$dir" ] && continue
  case $name in floatingsearchview-*|filepicker-*|viewpropertyobjectanimator-*)
    java -cp "$1" build-tools/Jetify.java "$aar" "$t/aars/$name.jetified"
    aar=$t/aars/$name.jetified ;;
  esac
  rm -rf "$dir.tmp" && unzip -qo "$aar" -d "$dir.tmp"
  for jar in "$dir.tmp"/classes.jar "$dir.tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  # aapt v1 rejects <id name="x"/> (lifecycle, savedstate)
  find "$dir.tmp" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} +
  mv "$dir.tmp" "$dir"
done

# Libraries with resources: each gets its -S and an R class of its own package (earlier -S wins: the app's first).
res=(-S src/main/res) pkgs=() assets=()
for dir in "$lib"/*/; do
  [ -d "$dir/assets" ] && assets+=("$dir/assets")
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
  res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
[ -d src/main/assets ] && assets+=(src/main/assets)
aaptargs=()
if [ ${#assets[@]} -gt 0 ]; then
  rm -rf "$t/assets" && mkdir -p "$t/assets"
  for a in "${assets[@]}"; do cp -r "$a/." "$t/assets/"; done
  aaptargs=(-A "$t/assets")
fi
rm -rf "$t/r.tmp" && mkdir -p "$t/r.tmp"
aapt package -f -m -J "$t/r.tmp" -M src/main/AndroidManifest.xml "${res[@]}" "${aaptargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$t/app.ap_"
# copy only changed R.java files, so an unchanged build does not recompile everything
(cd "$t/r.tmp" && find . -name '*.java') | while read -r f; do
  cmp -s "$t/r.tmp/$f" "$t/generated-sources/r/$f" || install -D -m 644 "$t/r.tmp/$f" "$t/generated-sources/r/$f"
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
