#!/usr/bin/env bash
# Unpacks each AAR in target/aar, puts its classes in target/classes and makes R.java and
# target/resources.ap_ with Debian's aapt, as Gradle's Android plugin would.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
mkdir -p target/classes target/generated-sources/r target/aars src/main/assets
res=() packages=()
for aar in target/aar/*.aar; do
	dir=target/aars/$(basename "$aar" .aar)
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	if [ -s "$dir/R.txt" ]; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I "$framework" -J target/generated-sources/r \
	${extra:+--extra-packages "$extra"} -F target/resources.ap_
