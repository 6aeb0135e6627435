"""Pins the app's resources to the ids that its R.java gives them: writes a values folder with
public.xml (every resource R.java names that src/main/res holds, anim aside, as aapt keeps type
0x01 for attr) and ids.xml (every id R.java names)."""
import glob
import os
import re
import sys

r_java, res, out = sys.argv[1:4]
source = open(r_java, encoding='utf-8').read()
values = ''.join(open(f, encoding='utf-8').read() for f in glob.glob(os.path.join(res, 'values*', '*.xml')))
public, ids = [], []
for kind, body in re.findall(r'class (\w+) \{(.*?)\n    \}', source, re.S):
    for name, value in re.findall(r'int (\w+) = (0x[0-9a-f]+);', body):
        if kind == 'id':
            ids.append('    <item type="id" name="%s"/>' % name)
        elif kind == 'anim':
            continue
        elif kind in ('color', 'string', 'style'):
            if 'name="%s"' % name.replace('_', '.') not in values and 'name="%s"' % name not in values:
                continue
            if kind == 'style' and 'name="%s"' % name not in values:
                name = name.replace('_', '.')
        elif not glob.glob(os.path.join(res, kind + '*', name + '.*')):
            continue
        public.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, value))
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
for file, lines in (('public.xml', public), ('ids.xml', ids)):
    with open(os.path.join(out, 'values', file), 'w', encoding='utf-8') as f:
        f.write('<resources>\n%s\n</resources>\n' % '\n'.join(lines))
