#!/usr/bin/env bash
# Unpacks each copied AAR into target/aars/<group>.<artifact>/ and patches its res for Debian's aapt (v1).
set -euo pipefail
cd "$(dirname "$0")/target"
for aar in aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  out="aars/$name"
  [ "$out/.done" -nt "$aar" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  (cd "$out" && jar xf "../../$aar")
  if [ -d "$out/res" ]; then
    # aapt v1 knows <item type="id"/>, not aapt2's <id/>; framework-res (API 29) lacks android:lStar.
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
  fi
  touch "$out/.done"
done
