#!/usr/bin/env bash
# Mirror SRC into OUT, leaving out every path (relative to SRC) that LIST names, one a line.
# Lines starting with # are comments. The pom compiles OUT, so a listed file stays out of the build.
# Usage: include-sources.sh SRC LIST OUT
set -euo pipefail
SRC=$1 LIST=$2 OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$SRC"
find . -type f | sed 's#^\./##' | grep -vxF -f <(grep -v '^#' "$LIST" | sed '/^$/d') | tar -cf - -T - | tar -xpf - -C "$OUT"
