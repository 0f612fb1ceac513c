#!/usr/bin/env bash
# Makes R.java and the compiled resources with Debian's aapt, puts the support
# libraries' classes (unpacked from their AARs) on the class path, and writes the
# file through which Robolectric finds the app's resources and manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res)
packages=talretix.applo.ckerapps
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar="$target/aar/$name"
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  if [ -f "$aar/classes.jar" ]; then
    case "$name" in
      androidx.test.*) out="$target/test-classes" ;;
      *) out="$target/classes" ;;
    esac
    unzip -qqo "$aar/classes.jar" -d "$out"
    rm -rf "$out/META-INF"
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  case "$name" in androidx.test.*) continue ;; esac
  [ -n "$package" ] && packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml \
  "${res[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=jaltelin.applo.ckerapps
PROPS
# The theme package the tests install: Robolectric serves its resources to the theme screens.
aapt package -f -I "$framework" -M src/test/theme/AndroidManifest.xml -S src/test/theme/res \
  -F "$target/test-classes/theme.apk"
# The same theme lacking its open dot image, for applying a theme package that lacks one.
aapt package -f -I "$framework" -M src/test/theme/AndroidManifest.xml -S src/test/theme/res \
  --ignore-assets open_dot.png -F "$target/test-classes/theme-lacking.apk"
