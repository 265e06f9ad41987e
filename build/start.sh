#!/usr/bin/env bash
# The start: builds, starts the backend stand-in (stubs/server) on this machine and runs the app in
# Robolectric from its manifest with the host program (src/test/java/fr/valnodor/aoc2/host/AppHost.kt).
# Usage: bash build/start.sh [script file]   (no file: commands from standard input; PORT=n for another port)
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
CP="target/test-classes:target/classes:$(cat target/test-classpath.txt)"
PORT="${PORT:-8080}"
java -cp "$CP" server.BackendServer "$PORT" stubs/server/seed.json &
BACKEND=$!
trap 'kill $BACKEND' EXIT
sleep 1
# the app's remote configuration names the hosts; the port is this start's setting; the outside place services
# that the code calls at fixed addresses (Google, Woosmap, DHL) go to the backend stand-in too
# (the JIT compiler of Debian's OpenJDK 17 crashes on Robolectric's Parcel.readTypedObject: that method stays interpreted)
java -Xmx3g ${HOSTLOG:+-Dhost.log=1} -Drobolectric.usePreinstrumentedJars=false -Dhost.script="${1:-}" \
    -XX:CompileCommand=quiet -XX:CompileCommand=exclude,android.os.Parcel::*readTypedObject \
    "-Dremoteconfig.api_gateway_hosts={\"prod\": {\"url\": \"http://localhost:$PORT/\", \"apiKey\": \"local-api-key\"}}" \
    -Doutside.maps.googleapis.com=http://localhost:$PORT/ -Doutside.api.woosmap.com=http://localhost:$PORT/ -Doutside.cig.dhl.de=http://localhost:$PORT/ \
    -cp "$CP" org.junit.runner.JUnitCore fr.valnodor.aoc2.host.AppHost
