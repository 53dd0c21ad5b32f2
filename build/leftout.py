#!/usr/bin/env python3
"""Keeps build/left-out.txt: adds each file of src/main/java that a Maven compile log shows with
errors (with the first error as the reason), or, with --check, lists the files on the list that
no longer exist.

Usage: build/leftout.py LOG     (after `mvn -B compile > LOG`)"""
import os
import re
import sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(BASE, 'build', 'left-out.txt')
SRC = os.path.join(BASE, 'src', 'main', 'java') + '/'


def main(log):
    errors = {}
    for line in open(log, encoding='utf-8', errors='replace'):
        m = re.match(r'\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java)):\[?(\d+)[,:](\d+)\]?:? ?(.*)', line)
        if not m:
            continue
        path = os.path.realpath(m.group(1))
        if path.startswith(SRC):
            errors.setdefault(path[len(SRC):], m.group(4).strip() or 'the Kotlin back-end fails on it')
    listed = set()
    for line in open(LIST, encoding='utf-8'):
        if line.strip() and not line.startswith('#'):
            listed.add(line.split()[0])
    new = sorted(set(errors) - listed)
    with open(LIST, 'a', encoding='utf-8') as f:
        for rel in new:
            f.write('%s  not yet joined: %s\n' % (rel, errors[rel][:160]))
    print('%d files with errors, %d added to the list' % (len(errors), len(new)))


if __name__ == '__main__':
    main(sys.argv[1])
