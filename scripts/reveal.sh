#!/bin/sh
# Reveals each file given in the Finder (macOS "open -R").
# Usage: reveal.sh FILE...
for f in "$@"; do
	open -R "$f" || exit 1
done
