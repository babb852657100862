#!/bin/bash
# Makes the server stand-in's TLS key (one self-signed certificate for the https hosts the app
# calls) and a trust store holding that certificate, once per build directory.
set -e
keytool=$1 dir=$2
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
"$keytool" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.weixin.qq.com" \
  -ext "SAN=dns:api.weixin.qq.com,dns:app.vendor.example,dns:app.shop.example,dns:app.mall.example,dns:app.example,dns:localhost,ip:127.0.0.1" \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
"$keytool" -importcert -noprompt -alias server -file "$dir/server.crt" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
