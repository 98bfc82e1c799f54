#!/usr/bin/env python3
"""Dev-only: resolves a flat, pinned dependency list the way Gradle would (module metadata,
android/jvm variants, available-at, constraints; highest version wins, pins override) and prints
Maven <dependency> entries. Usage: python3 tools/gen.py tools/deps.json > /tmp/out.xml"""
import json, os, re, sys, urllib.request
import xml.etree.ElementTree as ET

REPO = 'https://repo.maven.apache.org/maven2'
CACHE = os.path.expanduser('~/.cache/gen-deps')


def fetch(g, a, v, ext):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, 'rb').read() or None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    try:
        data = urllib.request.urlopen(f'{REPO}/{path}', timeout=60).read()
    except Exception:
        data = b''
    open(local, 'wb').write(data)
    return data or None


def vkey(v):
    nums, _, qual = v.partition('-')
    return [int(p) if p.isdigit() else 0 for p in nums.split('.')], not qual, qual


def pick_variant(variants):
    best, score = None, -1
    for var in variants:
        at = var.get('attributes', {})
        if at.get('org.gradle.usage') not in ('java-runtime', 'kotlin-runtime'):
            continue
        if at.get('org.gradle.category', 'library') != 'library' or 'org.gradle.docstype' in at:
            continue
        s = {'androidJvm': 4, 'jvm': 2}.get(at.get('org.jetbrains.kotlin.platform.type'), 1)
        s += at.get('org.gradle.jvm.environment') == 'android'
        s += at.get('com.android.build.api.attributes.BuildTypeAttr', 'release') == 'release'
        if s > score:
            best, score = var, s
    return best


def ver(spec):
    if isinstance(spec, str):
        return spec
    for k in ('strictly', 'requires', 'prefers'):
        if spec.get(k):
            return spec[k].strip('[]()').split(',')[0].strip()
    return None


POMS = {}


def pom(g, a, v):
    key = (g, a, v)
    if key in POMS:
        return POMS[key]
    data = fetch(g, a, v, 'pom')
    res = {'props': {}, 'managed': {}, 'deps': [], 'packaging': 'jar'}
    POMS[key] = res
    if not data:
        return res
    root = ET.fromstring(re.sub(rb'xmlns="[^"]+"', b'', data, count=1))
    par = root.find('parent')
    if par is not None:
        p = pom(par.findtext('groupId'), par.findtext('artifactId'), par.findtext('version'))
        res['props'].update(p['props'])
        res['managed'].update(p['managed'])
    res['props'].update({c.tag: (c.text or '') for c in root.find('properties') or []})
    res['props']['project.version'] = v
    res['props']['project.groupId'] = g
    res['packaging'] = root.findtext('packaging') or 'jar'

    def sub(s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: res['props'].get(m.group(1), m.group(0)), s or '')
        return s
    for d in root.findall('dependencyManagement/dependencies/dependency'):
        dg, da, dv = sub(d.findtext('groupId')), sub(d.findtext('artifactId')), sub(d.findtext('version'))
        if d.findtext('scope') == 'import':
            res['managed'].update(pom(dg, da, dv)['managed'])
        else:
            res['managed'][(dg, da)] = dv
    for d in root.findall('dependencies/dependency'):
        if d.findtext('scope') in ('test', 'provided', 'system') or d.findtext('optional') == 'true':
            continue
        dg, da = sub(d.findtext('groupId')), sub(d.findtext('artifactId'))
        dv = sub(d.findtext('version')) or res['managed'].get((dg, da))
        if dv:
            res['deps'].append((dg, da, dv.strip('[]').split(',')[0]))
    return res


def node(g, a, v):
    """-> (real coordinate, ext, deps, constraints)"""
    data = fetch(g, a, v, 'module')
    if data:
        m = json.loads(data)
        var = pick_variant(m.get('variants', []))
        if var is None:
            return (g, a, v), None, [], []
        if 'available-at' in var:
            t = var['available-at']
            return node(t['group'], t['module'], t['version'])
        deps = [(d['group'], d['module'], ver(d.get('version', {}))) for d in var.get('dependencies', [])
                if 'platform' not in d.get('attributes', {}).get('org.gradle.category', '')]
        cons = [(d['group'], d['module'], ver(d.get('version', {}))) for d in var.get('dependencyConstraints', [])]
        files = var.get('files', [])
        ext = files[0]['url'].rsplit('.', 1)[1] if files else None
        return (g, a, v), ext, [d for d in deps if d[2]], [c for c in cons if c[2]]
    p = pom(g, a, v)
    if fetch(g, a, v, 'pom') is None:
        print(f'NOT SERVED: {g}:{a}:{v}', file=sys.stderr)
        return (g, a, v), None, [], []
    ext = {'aar': 'aar', 'pom': None, 'bundle': 'jar'}.get(p['packaging'], 'jar')
    return (g, a, v), ext, p['deps'], []


def resolve(roots, pins, skip):
    selected = {}
    for _ in range(30):
        requested, order, seen, constraints = {}, [], set(), {}
        nodes = {}

        def visit(g, a, v):
            if (g, a) in skip or f'{g}:*' in skip:
                return
            v = pins.get(f'{g}:{a}') or selected.get((g, a), v)
            requested.setdefault((g, a), set()).add(v)
            if (g, a, v) in seen:
                return
            seen.add((g, a, v))
            real, ext, deps, cons = node(g, a, v)
            if real[:2] != (g, a):
                visit(*real)
                return
            for c in cons:
                constraints.setdefault(c[:2], set()).add(c[2])
            for d in deps:
                visit(*d)
            nodes[(g, a)] = (v, ext)
            order.append((g, a))
        for r in roots:
            visit(*r.split(':'))
        new = {}
        for ga, vs in requested.items():
            vs = vs | constraints.get(ga, set())
            new[ga] = pins.get(':'.join(ga)) or max(vs, key=vkey)
        if new == selected:
            break
        selected = new
    out, done = [], set()
    for ga in order:
        if ga in done or nodes[ga][1] is None:
            continue
        done.add(ga)
        out.append((ga[0], ga[1], selected[ga], nodes[ga][1]))
    return out[::-1]


def entry(g, a, v, ext, scope=None):
    t = '' if ext == 'jar' else f'<type>{ext}</type>'
    s = f'<scope>{scope}</scope>' if scope else ''
    return (f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{s}'
            '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')


if __name__ == '__main__':
    spec = json.load(open(sys.argv[1]))
    skip = set(tuple(s.split(':')) if not s.endswith(':*') else s for s in spec.get('skip', []))
    main = resolve(spec['main'], spec.get('pins', {}), skip)
    have = {(g, a): v for g, a, v, _ in main}
    test = [d for d in resolve(spec['main'] + spec['test'], spec.get('pins', {}), skip) if d[:2] not in have]
    clash = [d for d in resolve(spec['main'] + spec['test'], spec.get('pins', {}), skip) if have.get(d[:2], d[2]) != d[2]]
    if clash:
        print('main/test clash:', clash, file=sys.stderr)
    print('<!-- main -->')
    for g, a, v, ext in main:
        print(entry(g, a, v, ext))
    print('<!-- test -->')
    for g, a, v, ext in test:
        print(entry(g, a, v, ext, 'test'))
    for g, a, v, ext in main + test:
        print(f'{g}:{a}:{v}:{ext}', file=sys.stderr)
