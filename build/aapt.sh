#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aars. Unpacks each AAR, puts
# its classes in target/classes where javac and surefire see them, and links src/main/res with the
# AARs' resources through Debian's aapt into target/resources.ap_ (assets included) and the AARs'
# R classes. The app's own R class is the hand-written one: the build fails when an id that the
# code uses differs from the one aapt gave.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/aapt
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN" "$T/classes"
res=()
pkgs=()
for aar in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    if [ -d "$d/res" ]; then
        # aapt v1 wants <item type="id" name="x"/> where newer AARs write <id name="x"/>.
        { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_"

APP=src/main/java/com/example/wifiapdetector
OURS=$GEN/com/example/wifiapdetector/R.java
# type.name=value for every field of an R class
fields() {
    awk '/class [a-z]+ /{t=$0; sub(/.*class /,"",t); sub(/ .*/,"",t)}
         /int [A-Za-z_0-9]+ *= *0x/{n=$0; sub(/.*int /,"",n); v=n; sub(/ *=.*/,"",n);
         sub(/.*= */,"",v); sub(/;.*/,"",v); print t "." n "=" tolower(v)}' "$1"
}
want_all=$(fields "$APP/R.java")
got_all=$(fields "$OURS")
bad=0
for used in $(grep -ohE 'R\.[a-z]+\.[A-Za-z_0-9]+' $(ls "$APP"/*.java | grep -v '/R.java$') | sort -u); do
    key=${used#R.}
    want=$(grep "^$key=" <<< "$want_all" || true)
    got=$(grep "^$key=" <<< "$got_all" || true)
    if [ -z "$got" ] || [ "$want" != "$got" ]; then
        echo "resource id mismatch: R.java has '${want:-$key missing}', aapt gave '${got:-nothing}'" >&2
        bad=1
    fi
done
rm "$OURS"
exit $bad
