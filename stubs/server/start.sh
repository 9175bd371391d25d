#!/usr/bin/env bash
# Starts the backend stand-in (StubServer.java) on 127.0.0.1:80 and :443 with a self-signed
# certificate for every backend host name; the certificate is made once per build directory and
# its trust store (stub-trust.p12, password stubpass) is what the app's JVM trusts.
set -e
dir=${1:-target}
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$dir"
if [ ! -f "$dir/stub-trust.p12" ]; then
  san=$(grep '^127.0.0.1 ' "$here/../hosts" | sed 's/^127.0.0.1 //; s/ /,dns:/g; s/^/dns:/')
  rm -f "$dir/stub-key.p12" "$dir/stub.cer"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 365 -dname CN=stub -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$dir/stub-key.p12" -storepass stubpass -keypass stubpass
  keytool -exportcert -alias stub -keystore "$dir/stub-key.p12" -storepass stubpass -file "$dir/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" -storetype PKCS12 \
    -keystore "$dir/stub-trust.p12.tmp" -storepass stubpass
  mv "$dir/stub-trust.p12.tmp" "$dir/stub-trust.p12"
fi
exec java "$here/StubServer.java" "$here/data.txt" "$dir/stub-key.p12" stubpass
