#!/usr/bin/env python3
"""Recomputes tools/left-out.txt: python3 tools/left_out.py [--from-scratch]

Compiles (mvn -o compile, kapt off), adds each first-commit file that has a compile error to the list, and repeats
until the rest compiles. --from-scratch starts from an empty list, so files that compile now come back in.
A file written after the first commit that fails is reported and stops the run: new code must compile.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'tools', 'left-out.txt')
ERROR = re.compile(r'^\[ERROR\] (?:file://)?\S*?/target/(?:kt-src|java-src)/(\S+?\.(?:kt|java))[:\[]')

first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=ROOT, capture_output=True, text=True).stdout.split()[0]
first_files = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first], cwd=ROOT, capture_output=True,
                                 text=True).stdout.split())
header = [l for l in open(LIST) if l.startswith('#')]
left = set() if '--from-scratch' in sys.argv else {l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')}

while True:
    with open(LIST, 'w') as f:
        f.writelines(header + [p + '\n' for p in sorted(left)])
    out = subprocess.run(['mvn', '-B', '-o', 'compile', '-Dkapt.phase=none'], cwd=ROOT, capture_output=True, text=True).stdout
    failing = set()
    for line in out.splitlines():
        m = ERROR.match(line)
        if m:
            rel = m.group(1)
            path = next((os.path.join(r, rel) for r in ('src/main/java', 'stubs/java')
                         if os.path.exists(os.path.join(ROOT, r, rel))), rel)
            failing.add(path)
    if not failing:
        if 'BUILD SUCCESS' not in out:
            sys.exit(out[-3000:])
        print('left out: %d first-commit files' % len(left))
        break
    new = sorted(p for p in failing if p not in first_files)
    if new:
        for line in out.splitlines():
            if any(p.split('/', 3)[-1] in line for p in new) and line.startswith('[ERROR]'):
                print(line)
        sys.exit('files written after the first commit do not compile: %s' % ', '.join(new))
    print('leaving out %d more' % len(failing))
    left |= failing
