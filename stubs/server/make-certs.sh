#!/bin/bash
# Makes the stand-in game server's self-signed TLS certificate (stands in for the real server's certificate):
# TARGET_DIR/stub-certs/server.p12 (key, for the server), truststore.p12 (the certificate alone, for the app)
# and server.pem (the certificate, for curl --cacert). Password "changeit". Does nothing if they exist.
set -e
dir="${1:?usage: make-certs.sh TARGET_DIR}/stub-certs"
names="api.gameserver.example main.game-server.example main.server.example cloud.example cloud.gameserver.example cloud.studio.example cdn.avatars.example api2.sdk-host.example panel.sdk-host.example localhost"
# Made again when the host names change.
[ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ] && [ "$(cat "$dir/names" 2>/dev/null)" = "$names" ] && exit 0
mkdir -p "$dir"
quiet() { local out; out=$("$@" 2>&1) || { echo "$out" >&2; exit 1; }; }
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.pem"
san=$(printf 'dns:%s,' $names)ip:127.0.0.1
quiet keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.gameserver.example" \
  -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
quiet keytool -exportcert -rfc -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.pem"
quiet keytool -importcert -noprompt -alias stand-in-server -file "$dir/server.pem" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit
echo "$names" > "$dir/names"
