#!/usr/bin/env bash
# Starts the stand-in game server (GAME_PORT, 38080) and terms server (TERMS_PORT, 38081) on this
# machine, waits for their ports, runs the given command, then stops both.
set -u
here=$(cd "$(dirname "$0")" && pwd)
[ -d "$here/node_modules" ] || (cd "$here" && npm ci --no-audit --no-fund --silent) || exit 1
node "$here/game-server.js" & game=$!
node "$here/terms-server.js" & terms=$!
trap 'kill $game $terms 2>/dev/null' EXIT
for port in "${GAME_PORT:-38080}" "${TERMS_PORT:-38081}"; do
  for _ in $(seq 50); do (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
done
"$@"
