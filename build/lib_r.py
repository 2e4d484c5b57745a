"""Writes each Android library's R class from its own R.txt, with the ids of the final link.

Usage: lib_r.py FINAL_R_TXT OUT_DIR PACKAGE=LIB_R_TXT...
"""
import os
import sys

final = {}
for line in open(sys.argv[1]):
    kind, cls, name, value = line.rstrip('\n').split(' ', 3)
    final[(cls, name)] = (kind, value)

for arg in sys.argv[3:]:
    package, r_txt = arg.split('=', 1)
    classes = {}
    for line in open(r_txt):
        if not line.strip():
            continue
        _, cls, name, _ = line.rstrip('\n').split(' ', 3)
        if (cls, name) in final:
            classes.setdefault(cls, []).append((name,) + final[(cls, name)])
    out = [f'package {package};', '', 'public final class R {']
    for cls, fields in sorted(classes.items()):
        out.append(f'  public static final class {cls} {{')
        for name, kind, value in fields:
            out.append(f'    public static final {kind} {name} = {value.replace("{ ", "{").replace(" }", "}")};')
        out.append('  }')
    out.append('}')
    path = os.path.join(sys.argv[2], *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(out) + '\n')
