#!/usr/bin/env python3
"""Recomputes pending-sources.txt: starts from every first-commit source, compiles, puts each first-commit
file that the compilers report an error in on the list, and repeats until the rest compiles. An error in
any other file (added code, stubs) stops it: added code must compile.
Run from the project root: python3 build/pending.py [extra mvn args]"""
import re, shutil, subprocess, sys, os

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
HEADER = "# First-commit files that do not compile yet, one path a line (see README.md).\n"
STAGED = re.compile(r"target/staged/(src/main/java/\S+?\.(?:kt|java))")

def write(pending):
    with open("pending-sources.txt", "w") as f:
        f.write(HEADER + "".join(p + "\n" for p in sorted(pending)))

root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
FIRST = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", root], capture_output=True, text=True).stdout.split())
pending = set()
for n in range(1, 60):
    write(pending)
    # classes of files that an earlier round compiled must not stand in for files now on the list
    for d in ("fr/valnodor", "com/selviren", "com/solretix", "com/torrarel", "es/valnodor"):
        shutil.rmtree("target/classes/" + d, ignore_errors=True)
    run = subprocess.run(["mvn", "-B", "-q", "compile", *sys.argv[1:]], capture_output=True, text=True)
    out = run.stdout + run.stderr
    errors = [l for l in out.splitlines() if l.startswith(("[ERROR]", "e: "))]
    bad = {m.group(1) for l in errors for m in STAGED.finditer(l)}
    print(f"round {n}: {len(bad)} more files with errors, {len(pending) + len(bad)} pending", flush=True)
    if run.returncode == 0:
        break
    own = [l for l in errors if re.search(r"/\S+?\.(?:kt|java|kotlin_module)\b", l)
           and not (STAGED.search(l) and STAGED.search(l).group(1) in FIRST)]
    if own or not bad:
        print("\n".join((own or errors)[:80]))
        sys.exit("errors in files that are not the first commit's (added code must compile): mend them first")
    pending |= bad & FIRST
print(f"{len(pending)} files pending")
