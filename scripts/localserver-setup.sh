#!/usr/bin/env bash
# Setting for the local server (stubs/com/brirelor/localserver): makes, at run time, a key and
# certificate for the host names the code calls (server.p12), a trust store holding only the
# certificate (truststore.jks) and a hosts file mapping those names to 127.0.0.1 (hosts), in the
# folder given (default target/localserver), and starts a new request log there. Parallel test forks
# each have their own server on 127.0.0.N: hosts.N maps the names there, requests.N.log logs it. The JVM then
# takes -Djdk.net.hosts.file=<dir>/hosts -Djavax.net.ssl.trustStore=<dir>/truststore.jks
# -Djavax.net.ssl.trustStorePassword=localserver; no address in the code changes.
set -euo pipefail
dir=${1:-target/localserver}
password=localserver
# The hosts of the code's addresses; a host that data gives (configs such as urlpicture) must be one
# of these, or be added here.
hosts="place-service.example services.placeapp.example api.example crm.example crm-api.example
crm-soap.example crm-service.example crm-services.example crm-backend.example service.example
forms.example directory.example reports.example maximo-server.example inventory.example
equipment.example assets-api.example tours-service.example www.events-dashboard.example
media.example gallery.example share.example www.googleapis.com maps.googleapis.com"

mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/server.crt" "$dir/truststore.jks"
san="DNS:localhost,IP:127.0.0.1"
for host in $hosts; do san="$san,DNS:$host"; done
keytool -genkeypair -alias localserver -keyalg RSA -keysize 2048 -validity 30 -dname CN=localserver \
  -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass "$password" \
  -keypass "$password" 2>/dev/null
keytool -exportcert -alias localserver -keystore "$dir/server.p12" -storepass "$password" \
  -file "$dir/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias localserver -file "$dir/server.crt" -keystore "$dir/truststore.jks" \
  -storetype JKS -storepass "$password" >/dev/null 2>&1
for host in localhost $hosts; do echo "127.0.0.1 $host"; done > "$dir/hosts"
: > "$dir/requests.log"
for n in 1 2 3 4 5 6 7 8; do
  for host in localhost $hosts; do echo "127.0.0.$n $host"; done > "$dir/hosts.$n"
  : > "$dir/requests.$n.log"
done
