#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin wrote the
# paths of the AAR dependencies to target/aar-main.txt (compile/runtime scope) and
# target/aar-test.txt (test scope). Maven resolves AARs but puts none on a class path.
#  1. unpacks each AAR to target/aar/NN-name/ and its classes.jar (+ libs/*.jar) into
#     target/classes (main) or target/test-classes (test)
#  2. runs Debian's aapt over src/main/res + every AAR's res/ ->
#     target/generated-sources/aapt/**/R.java (app package + one R per library package that
#     has resources) and target/resources.ap_ (the binary resources Robolectric loads)
# Work is skipped when nothing changed, so javac does not recompile R.java on every build.
set -euo pipefail
base=${1:?usage: android-res.sh PROJECT_BASEDIR}
out=$base/target
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-res.sh: aapt or $framework missing; run: bash tools/install-android-tools.sh" >&2
  exit 1
fi

extract() { # archive -> folder (unzip if present, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

changed=0
unpack() { # $1 list file written by dependency:build-classpath, $2 AAR folder, $3 class folder
  local list=$1 dir=$2 classes=$3 i=0 aar d j
  [ -f "$list" ] || : > "$list"
  if [ -f "$dir/.list" ] && [ -f "$classes/.aar-classes" ] && cmp -s "$list" "$dir/.list"; then return; fi
  changed=1
  # the set of AARs changed: start over (stale library classes would linger in the class folder)
  rm -rf "$dir" "$classes"; mkdir -p "$dir" "$classes"
  IFS=: read -ra aars < "$list" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1)); d=$dir/$(printf %02d $i)-$(basename "$aar" .aar)
    extract "$aar" "$d"
    echo "$aar" > "$d/.source"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
  done
  cp "$list" "$dir/.list"; touch "$classes/.aar-classes"
}
unpack "$out/aar-main.txt" "$out/aar" "$out/classes"
unpack "$out/aar-test.txt" "$out/aar-test" "$out/test-classes"

apk=$out/resources.ap_
gen=$out/generated-sources/aapt
if [ $changed = 0 ] && [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find "$base/src/main/AndroidManifest.xml" \
      "$base/src/main/res" "$base/src/main/assets" -newer "$apk" -print 2>/dev/null | head -1)" ]; then
  exit 0
fi
args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/*/; do
  d=${d%/}
  # AndroidX AARs (for the DFU library) repeat the support library's resources: aapt refuses the
  # duplicates, so their res/ stays out while their R classes are still made from the merged table
  if [ -d "$d/res" ] && ! grep -q '/androidx/' "$d/.source"; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then  # a library with resources reads them through its own R class
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
rm -rf "$gen"; mkdir -p "$gen"
aapt "${args[@]}" -I "$framework" -J "$gen" -F "$apk"
