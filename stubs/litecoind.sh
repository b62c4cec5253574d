#!/usr/bin/env bash
# Starts litecoind (Debian's package) in regtest on 127.0.0.1 as the Bitcoin-style JSON-RPC node
# that BtcRpcSource, LtcRpcSource and BitcoinRpcSource talk to, with a wallet and 101 mined blocks.
# Usage: stubs/litecoind.sh [start|stop|cli ARGS...]   e.g. stubs/litecoind.sh cli sendtoaddress ADDR 1.5
# Settings (environment): LTC_RPC_PORT (19443), LTC_RPC_USER (altetor), LTC_RPC_PASSWORD (altetor-rpc),
# LTC_DATADIR (/tmp/altetor-litecoind).
set -euo pipefail
PORT=${LTC_RPC_PORT:-19443}
USER_NAME=${LTC_RPC_USER:-altetor}
PASSWORD=${LTC_RPC_PASSWORD:-altetor-rpc}
DATADIR=${LTC_DATADIR:-/tmp/altetor-litecoind}
cli() { litecoin-cli -regtest -datadir="$DATADIR" -rpcconnect=127.0.0.1 -rpcport="$PORT" -rpcuser="$USER_NAME" -rpcpassword="$PASSWORD" "$@"; }

case "${1:-start}" in
start)
  command -v litecoind >/dev/null || { echo "litecoind missing: apt-get install -y litecoind" >&2; exit 1; }
  if ! cli getblockcount >/dev/null 2>&1; then
    mkdir -p "$DATADIR"
    litecoind -regtest -daemon -txindex -datadir="$DATADIR" -server -listen=0 -rpcbind=127.0.0.1 \
      -rpcallowip=127.0.0.1 -rpcport="$PORT" -rpcuser="$USER_NAME" -rpcpassword="$PASSWORD" -fallbackfee=0.0001
    for _ in $(seq 1 60); do cli getblockcount >/dev/null 2>&1 && break; sleep 1; done
  fi
  cli loadwallet altetor >/dev/null 2>&1 || cli createwallet altetor >/dev/null 2>&1 || true
  if [ "$(cli getblockcount)" -lt 101 ]; then
    cli generatetoaddress 101 "$(cli getnewaddress)" >/dev/null
  fi
  echo "litecoind regtest on 127.0.0.1:$PORT, height $(cli getblockcount)"
  ;;
stop) cli stop ;;
cli) shift; cli "$@" ;;
*) echo "usage: $0 [start|stop|cli ARGS...]" >&2; exit 2 ;;
esac
