#!/usr/bin/env bash
# The start: the app under Robolectric with the stand-in server (README "Start").
#   bash start.sh [activity class] [key=value ...]      data folder: STANDIN_DATA (default target/start-data)
set -euo pipefail
cd "$(dirname "$0")"
activity=${1:-}
[ $# -gt 0 ] && shift
extras=$(IFS=,; echo "$*")
data=$(realpath -m "${STANDIN_DATA:-target/start-data}")
addr=$(awk '!/^#/ {print $1; exit}' stubs/hosts)    # where stubs/hosts sends the app's hosts
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="$activity" -Dstart.extras="$extras" -Dstandin.data="$data" -Dstandin.address="$addr" -DtrimStackTrace=false
