#!/usr/bin/env python3
"""Recomputes out-of-build.txt: starts with every source in the build and takes out the files that
fail to compile, round after round, until the build compiles. Lines of the list that carry a
comment (a reason) are kept out as they are.

Usage: fixpoint.py [--build-dir target-fix] [--report errors.txt] [--keep-current]
  --report F       writes every error seen, by file, to F
  --keep-current   starts from the current list instead of the whole tree
  --list-out F     writes the list to F instead of out-of-build.txt
  --stop-at-javac  stops after the first round that reaches javac: the report then holds every
                   Kotlin error of the tree and every Java error once the failing Kotlin files are out
  --start-from F   starts with the files listed in F out (e.g. a list from an earlier run)
"""
import argparse, os, re, subprocess, sys, tempfile

ap = argparse.ArgumentParser()
ap.add_argument('--build-dir', default='target-fix')
ap.add_argument('--report')
ap.add_argument('--keep-current', action='store_true')
ap.add_argument('--max-rounds', type=int, default=80)
ap.add_argument('--stop-at-javac', action='store_true', help='stops after the first round that reaches javac (reports every Java error)')
ap.add_argument('--start-from', help='a list of files to start with out of the build')
ap.add_argument('--list-out', help='writes the list there instead of out-of-build.txt')
args = ap.parse_args()
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(base, 'out-of-build.txt')
ERR = re.compile(r'^\[ERROR\] (/\S+?\.(?:kt|java))(?::| )')
SUPERTYPES = re.compile(r'^\s*(?:\[ERROR\])?\s*(?:class|interface|object) ([\w.]+), unresolved supertypes')


def read_list():
    pinned, loose, header = [], set(), []
    for line in open(LIST, encoding='utf-8'):
        s = line.rstrip('\n')
        if not s.strip() or s.lstrip().startswith('#'):
            header.append(s) if not pinned and not loose else None
            continue
        path = s.split('#', 1)[0].strip()
        (pinned.append(s) if '#' in s else loose.add(path))
    return header, pinned, loose


def all_sources():
    out = []
    for root in ('src/main/java', 'stubs'):
        for folder, _, files in os.walk(os.path.join(base, root)):
            out += [os.path.relpath(os.path.join(folder, f), base) for f in files if f.endswith(('.java', '.kt'))]
    return out


def compile_with(out):
    with tempfile.NamedTemporaryFile('w', suffix='.txt', delete=False) as f:
        f.write('\n'.join(sorted(out)) + '\n')
    r = subprocess.run(['mvn', '-B', '-DbuildDir=' + args.build_dir, '-DoutList=' + f.name, 'compile'],
                       cwd=base, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    os.unlink(f.name)
    build = os.path.join(base, args.build_dir)
    origin = dict(l.rstrip('\n').split('\t') for l in open(os.path.join(build, 'src-build.map')))
    errors = {}
    for line in r.stdout.splitlines():
        m = ERR.match(line)
        if m:
            src = origin.get(m.group(1))
            if src:
                errors.setdefault(src, []).append(line[8:].replace(build + '/src-build/', ''))
        m = SUPERTYPES.match(line)
        if m:
            # a class whose supertypes do not resolve: take out the file that declares it
            parts = m.group(1).split('.')
            for n in range(len(parts) - 1, 0, -1):
                folder = os.path.join(build, 'src-build', *parts[:n])
                decl = re.compile(r'\b(?:class|interface|object)\s+' + parts[n] + r'\b')
                hits = [os.path.join(folder, f) for f in (os.listdir(folder) if os.path.isdir(folder) else [])
                        if f.endswith(('.kt', '.java')) and decl.search(open(os.path.join(folder, f), encoding='utf-8', errors='replace').read())]
                if hits:
                    for h in hits:
                        if h in origin:
                            errors.setdefault(origin[h], []).append(line.strip())
                    break
    return r.returncode, errors, r.stdout


header, pinned, loose = read_list()
pinned_paths = {p.split('#', 1)[0].strip() for p in pinned}
out = set(pinned_paths) | (loose if args.keep_current else set())
if args.start_from:
    out |= {l.split('#', 1)[0].strip() for l in open(args.start_from) if l.split('#', 1)[0].strip()}
report = {}
for n in range(args.max_rounds):
    rc, errors, log = compile_with(out)
    for k, v in errors.items():
        report.setdefault(k, v)
    print('round %d: %d files out, %d files with errors' % (n + 1, len(out), len(errors)), flush=True)
    if rc == 0:
        break
    if not errors:
        sys.stdout.write(log[-4000:])
        sys.exit('build failed with no error in a source file')
    if args.stop_at_javac and all(f.endswith('.java') for f in errors):
        out |= set(errors)
        print('stopped at the first javac round')
        break
    out |= set(errors)
else:
    print('no fixpoint after %d rounds' % args.max_rounds)
    if not args.list_out:
        sys.exit(1)

with open(args.list_out or LIST, 'w', encoding='utf-8') as f:
    f.write('\n'.join(header) + '\n')
    for line in sorted(pinned):
        f.write(line + '\n')
    for p in sorted(out - pinned_paths):
        f.write(p + '\n')
if args.report:
    with open(args.report, 'w') as f:
        for k in sorted(report):
            f.write('== %s\n' % k + ''.join('   %s\n' % e for e in report[k]))
print('in the build: %d of %d sources' % (len(all_sources()) - len(out), len(all_sources())))
