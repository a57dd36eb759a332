#!/usr/bin/env bash
# Run by Maven before the tests (and so before README's start command): writes under
# target/replacement/ the hosts file that points the APIs' host names at this machine, the
# replacement server's self-made certificate (key store) and the trust store that holds it, which
# surefire's argLine hands to the test JVM; then starts ReplacementServer on 127.0.0.1:443. The
# server stops when the Maven that ran this script ends.
set -euo pipefail
top=$(cd "$(dirname "$0")/../.." && pwd)
dir="$top/target/replacement"
hosts="oauth2.googleapis.com fcm.googleapis.com pubsub.googleapis.com maps.googleapis.com portal.adnsms.com"
mkdir -p "$dir"
echo "127.0.0.1 localhost $hosts" > "$dir/hosts"
if [ ! -s "$dir/truststore.p12" ]; then
    rm -f "$dir/server.p12" "$dir/server.crt"
    keytool -genkeypair -alias replacement -keyalg RSA -keysize 2048 -validity 3650 -dname CN=replacement \
        -ext "SAN=$(echo $hosts | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')" \
        -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit > /dev/null
    keytool -exportcert -alias replacement -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt" > /dev/null
    keytool -importcert -noprompt -alias replacement -file "$dir/server.crt" \
        -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit > /dev/null
fi
java "$top/stubs/server/ReplacementServer.java" "$top/src/main/res/raw" "$top/stubs/server/fire_stations.txt" \
    "$dir/server.p12" changeit "$PPID" > "$dir/server.log" 2>&1 < /dev/null &
server=$!
for _ in $(seq 150); do
    grep -q '^listening' "$dir/server.log" && exit 0
    kill -0 "$server" 2>/dev/null || break
    sleep 1
done
cat "$dir/server.log"
echo "start.sh: the replacement server did not start (is 127.0.0.1:443 held by another run?)" >&2
exit 1
