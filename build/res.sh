#!/usr/bin/env bash
# Build step run by Maven (exec plugin, generate-sources): turns each AAR copied under target/aar into its
# classes.jar, then compiles the app's res/ with the res/ of those AARs through Debian's aapt into R classes
# and the resource apk that Robolectric reads (test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$base/target/aar
classes=$base/target/classes
mkdir -p "$classes"
# the dependency plugin copies each AAR to target/aar at initialize; its classes go to target/classes, which
# is on javac's and the tests' class path, and its res/ and manifest to target/aar/<name>
for f in "$aar"/*.aar; do
  n=$(basename "$f" .aar)
  [ -e "$aar/$n.done" ] && continue
  rm -rf "$aar/$n" && mkdir -p "$aar/$n"
  unzip -qo "$f" classes.jar 'libs/*.jar' 'res/*' 'assets/*' AndroidManifest.xml -d "$aar/$n" 2>/dev/null || true
  for j in "$aar/$n"/classes.jar "$aar/$n"/libs/*.jar; do
    [ -e "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d "$classes" >/dev/null 2>&1 || true; }
  done
  touch "$aar/$n.done"
done

# AAR resources, rewritten where aapt 1 can't read aapt2's forms
res=$base/target/res
rm -rf "$res" && mkdir -p "$res"
dirs=() pkgs=()
for d in "$aar"/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$res/$n"
  rm -rf "$res/$n"/*-v3[1-9] "$res/$n"/*-v3[1-9]-* 
  dirs+=(-S "$res/$n")
done
find "$res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
  s{<attr format="[^"]*" (name="android:[^"]+")}{<attr $1}g;
  s{\s*<attr name="android:lStar"\s*/>}{}g;
  s{\s+android:lStar="[^"]*"}{}g;
  s{<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
'
# macros (aapt2 only) are inlined where they are used
perl -0ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' "$res"/*/values/values.xml > "$res/macros.tsv"
find "$res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  BEGIN { local $/ = "\n"; open my $m, "<", "'"$res"'/macros.tsv"; while (<$m>) { chomp; my ($k, $v) = split /\t/; $M{$k} = $v } }
  s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
  s{\@macro/([A-Za-z0-9_]+)}{exists $M{$1} ? $M{$1} : "\@macro/$1"}ge;
'
find "$res" -path '*/layout*/*.xml' -print0 | xargs -0 perl -pi -e 's{"\@id/}{"\@+id/}g'
# the app's assets with those of the AARs
assets=$base/target/assets
rm -rf "$assets" && mkdir -p "$assets"
for d in "$aar"/*/assets; do [ -d "$d" ] && cp -r "$d"/. "$assets"/; done
cp -r "$base/src/main/assets"/. "$assets"/
gen=$base/target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=com.valnedor.calender:com.valnedor.card:com.valnedor.customer.hxim:com.valnedor.liblibrary:com.valnedor.map:com.valnedor.loading
for p in "${pkgs[@]}"; do extra=$extra:$p; done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${dirs[@]}" -A "$assets" \
  --extra-packages "$extra" -J "$gen" -F "$base/target/resources.ap_"
# android:lStar was dropped above; androidx.core's colour-state-list inflater still reads its index,
# so it reads the index of core's own lStar attribute instead
find "$gen" -name R.java -print0 | xargs -0 perl -pi -e 's{^(\s*)(public static (?:final )?int) ColorStateListItem_lStar\s*=\s*(\d+);}{$&\n$1$2 ColorStateListItem_android_lStar=$3;}'

# where Robolectric finds the manifest, the resource apk and the assets
mkdir -p "$base/target/test-classes/com/android/tools"
cat > "$base/target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_merged_assets=$assets
PROPS
