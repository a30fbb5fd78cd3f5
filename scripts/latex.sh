#!/bin/sh
# Typesets EQUATION as math with pdflatex, cropped to the formula, and leaves it as
# latexLABEL.pdf in MjoGraph's cache folder; a third argument "r" turns it 90 degrees.
# EQUATION is a text object's text after its leading "$", so a closing "$" is dropped.
# Usage: latex.sh LABEL EQUATION [r]
dir="$HOME/Library/Caches/MjoGraph"
angle=0
[ "$3" = r ] && angle=90
work=$(mktemp -d) || exit 1
trap 'rm -rf "$work"' EXIT
{
	printf '%s\n' '\pdfminorversion=4' '\pdfobjcompresslevel=0' '\documentclass{article}' '\usepackage{graphicx}' \
		'\usepackage[active,tightpage]{preview}' '\begin{document}' '\begin{preview}'
	printf '\\rotatebox{%s}{$\\displaystyle %s$}\n' "$angle" "${2%\$}"
	printf '%s\n' '\end{preview}' '\end{document}'
} > "$work/eq.tex"
pdflatex -interaction=nonstopmode -halt-on-error -output-directory "$work" "$work/eq.tex" > /dev/null || exit 1
mkdir -p "$dir" && mv "$work/eq.pdf" "$dir/latex$1.pdf"
