#!/bin/bash
# Build step (generate-test-resources): the stand-in server's key pair, made by keytool in the build folder
# (never committed), naming every host of stubs/server/hosts. Tests trust it through javax.net.ssl.trustStore.
set -e
store="$1/standin.p12"
[ -f "$store" ] && exit 0
mkdir -p "$1"
san=$(grep -v '^#' "$(dirname "$0")/hosts" | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$store" -storepass changeit -keypass changeit
