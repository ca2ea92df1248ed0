#!/bin/sh
# Build step run by Maven (exec-maven-plugin, generate-test-resources), with the target folder as $1:
# prepares what the local document server (stubs/server) and the test JVM need in target/stubserver:
#   hosts       a hosts file for -Djdk.net.hosts.file that maps every https://*.example host the code
#               names to one loopback address 127.x.y.z derived from the build folder's full path, so
#               that builds running side by side, in one checkout or in two, each have their own
#               address (the server binds to that address, port 443);
#   server.p12  a self-signed certificate for all those hosts (as SANs) with its key, made by keytool;
#               the server serves it and the test JVM trusts it (javax.net.ssl.trustStore).
set -e
mkdir -p "$1"
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
out="$target/stubserver"
mkdir -p "$out"
addr=$(printf %s "$target" | md5sum | od -An -N3 -tu1 -w3 | awk '{printf "127.%d.%d.%d", $1%254+1, $2%254+1, $3%254+1}')
hosts=$(grep -rhoE 'https://[A-Za-z0-9.-]+\.example' "$base/src/main/java" | sed 's|https://||' | sort -u | tr '\n' ' ')
printf '%s %s\n127.0.0.1 localhost %s\n' "$addr" "$hosts" "$(hostname)" > "$out/hosts.new"
if ! cmp -s "$out/hosts.new" "$out/hosts" || [ ! -f "$out/server.p12" ]; then
  rm -f "$out/server.p12"
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.docservice.example" -ext "SAN=${san%,}" >/dev/null 2>&1
  # the certificate again as a trusted entry, so that the same file serves as the trust store
  keytool -exportcert -keystore "$out/server.p12" -storepass changeit -alias server -file "$out/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$out/server.p12" -storepass changeit -alias ca -file "$out/server.crt" >/dev/null 2>&1
fi
mv "$out/hosts.new" "$out/hosts"
