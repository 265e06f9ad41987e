#!/usr/bin/env python3
"""Recomputes pending-sources.txt and held-sources.txt: starts from every source under src/main/java,
compiles, puts each file that the compilers report an error in on a list (first-commit files on
pending-sources.txt, added files on held-sources.txt: added code that waits on pending classes), and
repeats until the rest compiles. An error in stubs/ or anywhere else outside src/main/java stops it.
Run from the project root: python3 build/pending.py [extra mvn args]"""
import re, shutil, subprocess, sys, os

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
HEADER = "# First-commit files that do not compile yet, one path a line (see README.md).\n"
HELD_HEADER = "# Added files that wait on files of pending-sources.txt, one path a line (see README.md).\n"
STAGED = re.compile(r"target/staged/(src/main/java/\S+?\.(?:kt|java))")

def write(pending, held):
    with open("pending-sources.txt", "w") as f:
        f.write(HEADER + "".join(p + "\n" for p in sorted(pending)))
    with open("held-sources.txt", "w") as f:
        f.write(HELD_HEADER + "".join(p + "\n" for p in sorted(held)))

root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
FIRST = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", root], capture_output=True, text=True).stdout.split())
pending, held = set(), set()
for n in range(1, 60):
    write(pending, held)
    # classes of files that an earlier round compiled must not stand in for files now on the list
    for d in ("fr/valnodor", "com/klarna", "com/cardinalcommerce", "com/torrarel", "es/valnodor"):
        shutil.rmtree("target/classes/" + d, ignore_errors=True)
    run = subprocess.run(["mvn", "-B", "-q", "compile", *sys.argv[1:]], capture_output=True, text=True)
    out = run.stdout + run.stderr
    errors = [l for l in out.splitlines() if l.startswith(("[ERROR]", "e: "))]
    bad = {m.group(1) for l in errors for m in STAGED.finditer(l)}
    with open("target/pending-errors.txt", "w" if n == 1 else "a") as log:  # each round's errors, to see why a file is out
        log.write(f"# round {n}\n" + "\n".join(errors) + "\n")
    print(f"round {n}: {len(bad)} more files with errors, {len(pending | held) + len(bad)} out", flush=True)
    if run.returncode == 0:
        break
    outside = [l for l in errors if re.search(r"/\S+?\.(?:kt|java|kotlin_module)\b", l) and not STAGED.search(l)]
    if outside or not bad:
        print("\n".join((outside or errors)[:80]))
        sys.exit("errors outside src/main/java (stubs, generated code): mend them first")
    pending |= bad & FIRST
    held |= bad - FIRST
print(f"{len(pending)} files pending, {len(held)} added files held")
