#!/usr/bin/env bash
# Unpacks the Android libraries that Maven copied (AARs, the apklib), puts their classes on the class path
# and has Debian's aapt make R and the resource apk. Called by pom.xml (generate-sources): android-res.sh <target dir>
set -e
OUT=$1; LIBS=$OUT/libs; GEN=$OUT/generated-sources/r
rm -rf $LIBS/x $GEN; mkdir -p $GEN $OUT/classes $OUT/test-classes
S=''; P=''
for f in $LIBS/main/aars/*.aar $LIBS/main/apklibs/*.apklib $LIBS/test/aars/*.aar; do
  d=$LIBS/x/$(basename $f); mkdir -p $d; unzip -qo $f -d $d
  case $f in $LIBS/test/*) c=$OUT/test-classes;; *) c=$OUT/classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qqo $j -d $c; done
  case $f in $LIBS/test/*) continue;; esac
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages ${P#:} -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $GEN -F $OUT/resources.ap_ 2>&1
