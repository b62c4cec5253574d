#!/usr/bin/env bash
# Starts every local server the tests and the consumer talk to (each script is a no-op when its
# server is already up).
set -euo pipefail
cd "$(dirname "$0")"
bash litecoind.sh start
