#!/usr/bin/env bash
# Build step (Maven's generate-sources): links src/main/res and the AARs' res with Debian's aapt v1
# into target/app.apk, which Robolectric loads, compiles the libraries' R classes into
# target/classes and puts the AARs' classes there too, since Maven puts no AAR on a class path.
# The app's own R and androidx.cardview's R are the hand-kept ones in src/main/java.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/res $t/r
mkdir -p $t/classes $t/r $t/aar
swap='s/0x7f01/0x7fXX/g; s/0x7f03/0x7f01/g; s/0x7fXX/0x7f03/g'

res=() packages=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -q "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes
    done
    package=$(awk -F'package="' 'NF > 1 { split($2, a, "\""); print a[1]; exit }' "$d/AndroidManifest.xml")
    [ "$package" = androidx.cardview ] || packages+=("$package")
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res")
    # aapt v1 lacks three forms that AAPT2 takes: <id/> in values, a framework attr given a
    # format again inside a declare-styleable, and @id/ used before its @+id/ in a layout.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        's/<id name="([^"]*)"[^/]*\/>/<item type="id" name="\1"\/>/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
done

# aapt v1 wants attr as type 0x01: link with anim and attr exchanged, then exchange them back.
cp -r src/main/res $t/res
sed -i "$swap" $t/res/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -F $t/linked.apk -m -J $t/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
java tools/SwapTypeIds.java $t/linked.apk $t/app.apk

rm -r $t/r/com/alritix/learnfrench
find $t/r -name R.java -exec sed -i "$swap" {} +
find $t/r -name R.java -print0 | xargs -0 javac -nowarn -d $t/classes
