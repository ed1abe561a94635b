#!/usr/bin/env bash
# Makes the TLS material for the web services stand-in (stubs/web.py):
# a self-signed certificate + key covering every name in stubs/hosts, and a
# PKCS12 trust store (password "changeit") holding that certificate for the JVM.
# Does nothing when stubs/tls/ already has all three files.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
dir="$here/tls"
cert="$dir/cert.pem" key="$dir/key.pem" store="$dir/truststore.p12"
[[ -f $cert && -f $key && -f $store ]] && exit 0

mkdir -p "$dir"
rm -f "$cert" "$key" "$store"
san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sDNS:%s", (n++ ? "," : ""), $i }' "$here/hosts")
quiet() { local out; out=$("$@" 2>&1) || { echo "$out" >&2; exit 1; }; }
quiet openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -sha256 \
    -subj "/CN=web services stand-in" -addext "subjectAltName=$san,IP:127.0.0.1" \
    -keyout "$key" -out "$cert"
quiet keytool -importcert -storetype PKCS12 -noprompt -alias stand-in \
    -file "$cert" -keystore "$store" -storepass changeit
echo "tls.sh: wrote $cert, $key, $store (SAN: $san)" >&2
