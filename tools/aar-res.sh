#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs copied into target/aar, puts their classes
# on the class path (target/classes), and has Debian's aapt make R and target/resources.ap_ from
# the app's resources and the AARs'. The tests' AARs (target/aar-test) give classes only.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in $t/aar-test/*.aar; do
  unzip -p "$a" classes.jar > $t/aar-x/test.jar
  unzip -qo $t/aar-x/test.jar -d $t/test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ -A src/main/assets
