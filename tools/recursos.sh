#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path (target/classes),
# links the app's res/ with the libraries' res/ by aapt2 into target/app.ap_, keeps the committed R.java's ids
# (stable ids), writes the library R classes and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
A=$T/aapt
mkdir -p $T/classes $A/zips $T/generated-sources/r $T/test-classes/com/android/tools

# Unpack the AARs; their classes go on the compile and test class paths.
for a in $T/aar-archivos/*.aar; do
  n=$(basename "$a" .aar)
  [ -d $AAR/$n ] && continue
  mkdir -p $AAR/$n
  unzip -qo "$a" -d $AAR/$n
done
for j in $AAR/*/classes.jar $AAR/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d $T/classes
done

# Stable ids: every entry of the committed R.java keeps its value.
python3 - src/main/java/com/telbezo/puzzleneq/R.java $A/ids.txt <<'EOF'
import re, sys
tipo = None
salida = []
for linea in open(sys.argv[1]):
    m = re.match(r'\s*public static final class (\w+)', linea)
    if m:
        tipo = m.group(1)
        continue
    m = re.match(r'\s*public static int (\w+) = (-?\d+);', linea)
    if m and tipo != 'styleable':
        nombre = m.group(1).replace('_', '.') if tipo == 'style' else m.group(1)
        salida.append('com.telbezo.puzzleneq:%s/%s = 0x%08x' % (tipo, nombre, int(m.group(2)) & 0xffffffff))
open(sys.argv[2], 'w').write('\n'.join(salida) + '\n')
EOF

# Compile each library's res (Material's values use the type "macro", unknown to this aapt2: left out).
paquetes=()
zips=()
for d in $AAR/*/; do
  nombre=$(basename "$d")
  case "$nombre" in material-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f $A/zips/$nombre.zip ] || aapt2 compile --dir "$d/res" -o $A/zips/$nombre.zip
    zips+=(-R $A/zips/$nombre.zip)
  fi
  if [ -s "$d/R.txt" ]; then
    paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o $A/app.zip

extra=$(IFS=:; echo "${paquetes[*]}")
rm -rf $T/generated-sources/r/*
aapt2 link -I $A/android-all-14.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids $A/ids.txt --extra-packages "$extra" --java $T/generated-sources/r \
  -A src/main/assets -o $T/app.ap_ "${zips[@]}" $A/app.zip
# The committed R.java stays the app's R.
rm -f $T/generated-sources/r/com/telbezo/puzzleneq/R.java

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.telbezo.puzzleneq
EOF
