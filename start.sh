#!/usr/bin/env bash
# The start: builds the app and runs UnityHost, which reads Unity's calls from standard input.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
exec java @target/jvm.args -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" host.UnityHost
