#!/bin/sh
# Compiles every file under src/main/java and stubs/ and prints how many errors are left
# (a measure of progress, not run in CI). The list goes to target/all-errors.txt.
cd "$(dirname "$0")/.."
mkdir -p target
mvn -B -q -Pall compile > target/all-errors.log 2>&1
grep '^\[ERROR\] /' target/all-errors.log | sed 's/^\[ERROR\] //' > target/all-errors.txt
echo "errors left: $(wc -l < target/all-errors.txt) (listed in target/all-errors.txt)"
