#!/usr/bin/env bash
# Makes R (the app's package plus each library package that has resources) and resources.ap_ with Debian's aapt,
# then writes the Robolectric test config that points at them.
set -euo pipefail
app="$(cd "$(dirname "$0")" && pwd)"
root="$app/.."
aars="$root/aars/target/aars"
out="$app/target"
mkdir -p "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools" "$out/tmp"
res_args=(-S "$root/src/main/res")
pkgs=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_" 2>&1 | grep -v 'nothing matches overlay file' || true
[ -f "$out/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=ai.pellaro.mono
CONF
