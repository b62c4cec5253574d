#!/usr/bin/env bash
# Starts every local server the tests and the consumer talk to; one already up is left alone.
# Logs go to /tmp/altetor-<name>.log.
set -euo pipefail
cd "$(dirname "$0")"
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
# start NAME PORT COMMAND...: runs the command in the background and waits for its port
start() {
  local name=$1 port=$2; shift 2
  if ! up "$port"; then
    nohup "$@" > "/tmp/altetor-$name.log" 2>&1 &
    for _ in $(seq 1 60); do up "$port" && break; sleep 0.5; done
    up "$port" || { echo "$name did not start, see /tmp/altetor-$name.log" >&2; exit 1; }
  fi
  echo "$name on 127.0.0.1:$port"
}

export ETH_RPC_URL=${ETH_RPC_URL:-http://127.0.0.1:${ETH_PORT:-8545}}
[ -d node_modules ] || npm ci --no-audit --no-fund --silent
bash litecoind.sh start
start wallet "${WALLET_PORT:-18090}" node wallet.js
start chains "${JH_PORT:-18101}" node chains.js
start ganache "${ETH_PORT:-8545}" node node_modules/ganache/dist/node/cli.js --server.host 127.0.0.1 \
  --server.port "${ETH_PORT:-8545}" --wallet.deterministic
echo "ERC-20 at $(node eth-token.js)"
ALERT_JAR=alert-service/target/alert-service-1.0.0.jar
[ -f "$ALERT_JAR" ] || (cd .. && mvn -q -B install -DskipTests -pl stubs/alert-service -am)
start alert "${ALERT_PORT:-20880}" java -Dalert.port="${ALERT_PORT:-20880}" -jar "$ALERT_JAR"
