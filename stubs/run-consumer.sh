#!/usr/bin/env bash
# Starts the consumer for a local run: loads the schema and stubs/rows.sql into MariaDB (database
# scanblock on 127.0.0.1:3306), starts the local servers (stubs/start.sh), gives the chain
# stand-ins stubs/ledger-example.json as their ledger when they have none, builds the jar if
# needed, then runs it in the foreground. Extra arguments go to the jar (e.g. --chainlist=BTC).
set -euo pipefail
cd "$(dirname "$0")/.."
DB=${SCANBLOCK_DB:-scanblock}
mariadb -uroot -h127.0.0.1 -e "CREATE DATABASE IF NOT EXISTS \`$DB\` CHARACTER SET utf8mb4"
mariadb -uroot -h127.0.0.1 "$DB" < 006_consumer/src/main/resources/schema.sql
mariadb -uroot -h127.0.0.1 "$DB" < stubs/rows.sql
bash stubs/start.sh
LEDGER=${CHAIN_LEDGER:-/tmp/altetor-ledger.json}
[ -f "$LEDGER" ] || cp stubs/ledger-example.json "$LEDGER"
[ -f 006_consumer/target/consumer-1.0.0.jar ] || mvn -q -B install -DskipTests
exec java -jar 006_consumer/target/consumer-1.0.0.jar --spring.datasource.url="jdbc:mariadb://127.0.0.1:3306/$DB" "$@"
