#!/usr/bin/env bash
# Starts the stand-ins of stubs/ (web services and one tracker), then the program against them.
# Arguments go to the program (e.g. sudoEnableTestServer); TRACKER_ARGS to the tracker stand-in.
set -e
cd "$(dirname "$0")"
[ -f target/device-updater.jar ] || mvn -q -B package -DskipTests
python3 stubs/web.py & web=$!
python3 stubs/tracker.py ${TRACKER_ARGS:---esn 40000001} & tracker=$!
trap 'kill $web $tracker' EXIT
sleep 2
java -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12 \
    -Djavax.net.ssl.trustStorePassword=changeit -jar target/device-updater.jar "$@"
