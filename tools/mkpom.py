#!/usr/bin/env python3
"""Dev-only: pastes gen.py's output (/tmp/deps.xml or argv[1]) between the gen markers of deps/pom.xml (main)
and app/pom.xml (test)."""
import sys
out = open(sys.argv[1] if len(sys.argv) > 1 else '/tmp/deps.xml').read().splitlines()
deps = [l.replace('<version>2.2.21</version>', '<version>${kotlin.version}</version>') if 'org.jetbrains.kotlin<' in l else l
        for l in out if l.startswith('<dependency>')]
for path, rows in (('deps/pom.xml', [l for l in deps if '<scope>test' not in l]), ('app/pom.xml', [l for l in deps if '<scope>test' in l])):
    pom = open(path).read()
    a = pom.index('<!-- gen:begin -->\n') + len('<!-- gen:begin -->\n')
    b = pom.index('    <!-- gen:end -->')
    open(path, 'w').write(pom[:a] + ''.join('    ' + l + '\n' for l in rows) + pom[b:])
