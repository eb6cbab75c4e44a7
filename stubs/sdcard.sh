#!/bin/sh
# Stand-in for a device's external storage. The mocha test suite writes under /sdcard, which on a
# device is external storage. A tmpfs mounted at /sdcard plays that part here (needs root). Does
# nothing when /sdcard is already a mount point.
mountpoint -q /sdcard && exit 0
mkdir -p /sdcard && mount -t tmpfs -o size=64m tmpfs /sdcard
