#!/usr/bin/env python3
"""The build's source and resource step (run by Maven in `initialize`): python3 tools/android_res.py <target dir>.

1. Copies the sources in the build: src/main/java and stubs/java, less the first-commit files named in
   tools/left-out.txt; Kotlin to target/kt-src, Java to target/java-src.
2. Unpacks the AARs that copy-dependencies put in target/aars/<scope>: classes to target/classes (test scope:
   target/test-classes), res/ rewritten for Debian's aapt v1.
3. aapt: src/main/res + the AARs' res against framework-res.apk -> target/resources.ap_ and R.txt; R classes for the
   app, for every package whose code reads an R, and for each AAR package (its own symbols).
4. aapt2: each feature module's res (src/main/res-<feature>) linked with the ids of its committed R.java
   (co/belvirex/app/<feature>/R.java) -> target/feature-<feature>.apk.
5. Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target'))
WORK = os.path.join(TARGET, 'android-res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'co.belvirex.app'
FEATURES = {'search': '0x72', 'wishlists': '0x6d'}  # feature module -> fixed package id of its committed R.java
SOURCE_ROOTS = ['src/main/java', 'stubs/java']


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        err = '\n'.join(l for l in (p.stdout + p.stderr).splitlines() if 'entry count inconsistent' not in l)
        sys.exit('%s failed:\n%s' % (cmd[0], err.replace(os.path.join(WORK, 'res', '00-app'), 'src/main/res')))
    return p.stdout


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


AAR_ANNOTATIONS = ('@ParseClassName',)
# Kotlin files kapt's stub generation crashes on (its IR fake-override builder meets inherited members typed
# with AAR classes, e.g. MutableLiveData, that kapt's classpath lacks); they too go where kapt does not look.
# DashboardBlocksViewMapper, GetSearchProductsUseCase, ProductsListViewModel: each @Inject constructor has only default arguments, so Kotlin adds a second, no-argument
# @Inject constructor that Dagger refuses; no component injects it.
KAPT_UNSAFE = ('co/belvirex/app/utils/dataSources/shopify/checkout/checkout/CheckoutDataSource.kt',
               'co/belvirex/app/main/utils/helpers/DashboardBlocksViewMapper.kt',
               'co/belvirex/app/search/modules/productsList/GetSearchProductsUseCase.kt',
               'co/belvirex/app/search/modules/productsList/ProductsListViewModel.kt')


def copy_sources():
    left_out = set()
    with open(os.path.join(ROOT, 'tools', 'left-out.txt')) as f:
        for line in f:
            line = line.split('#')[0].strip()
            if line:
                left_out.add(line)
    kt, java = fresh(os.path.join(TARGET, 'kt-src')), fresh(os.path.join(TARGET, 'java-src'))
    # Kotlin files with annotations from AAR classes go where kapt does not look: kapt's classpath lacks the
    # unpacked AAR classes, so their stubs would carry unresolvable annotations (kotlin:compile still sees them).
    kt_nokapt = fresh(os.path.join(TARGET, 'kt-src-nokapt'))
    for root in SOURCE_ROOTS:
        for d, _, files in os.walk(os.path.join(ROOT, root)):
            for name in files:
                src = os.path.join(d, name)
                rel = os.path.relpath(src, ROOT)
                if rel in left_out or not name.endswith(('.kt', '.java')):
                    continue
                out = java
                if name.endswith('.kt'):
                    out = kt_nokapt if rel.endswith(KAPT_UNSAFE) or any(a in open(src, encoding='utf-8').read() for a in AAR_ANNOTATIONS) else kt
                dest = os.path.join(out, os.path.relpath(src, os.path.join(ROOT, root)))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(src, dest)
    return kt


def packages_reading_r(kt_src):
    """Packages whose code imports an R, names one in full, or reads R unqualified in its own package."""
    packages = set()
    for d, _, files in os.walk(kt_src):
        for name in files:
            text = open(os.path.join(d, name), encoding='utf-8').read()
            packages.update(re.findall(r'^import ([\w.]+)\.R\b', text, re.M))
            packages.update(re.findall(r'\b((?:[a-z]\w*\.)+[a-z]\w*)\.R\.\w+\.', text))
            own = re.search(r'^package ([\w.]+)', text, re.M)
            if own and re.search(r'(?<![\w.])R\.\w+\.', text) and not re.search(r'^import [\w.]+\.R$', text, re.M):
                packages.add(own.group(1))
    return packages - {'co.belvirex.app.' + f for f in FEATURES}


def fix_res(src, dest):
    """Rewrites what aapt v1 rejects in modern res: <id name>, android: attrs with a format in styleables,
    forward @id references, and the navigation type (aapt v1 has none: it goes to xml/)."""
    for d, _, files in os.walk(src):
        rel = os.path.relpath(d, src)
        out_dir = os.path.join(dest, re.sub(r'^navigation', 'xml', rel))
        os.makedirs(out_dir, exist_ok=True)
        for name in files:
            path = os.path.join(d, name)
            if not name.endswith('.xml'):
                shutil.copyfile(path, os.path.join(out_dir, name))
                continue
            text = open(path, encoding='utf-8').read()
            if rel.startswith('values'):
                text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
                text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            text = text.replace('@navigation/', '@xml/')
            with open(os.path.join(out_dir, name), 'w', encoding='utf-8') as f:
                f.write(text)


def unpack_aars():
    """Returns [(package, res dir or None, R.txt path)] of the AARs; their classes go on the class paths."""
    aars = []
    for scope in sorted(os.listdir(os.path.join(TARGET, 'aars'))):
        classes = os.path.join(TARGET, 'test-classes' if scope == 'test' else 'classes')
        for aar in sorted(os.listdir(os.path.join(TARGET, 'aars', scope))):
            out = fresh(os.path.join(WORK, 'aars', aar[:-4]))
            with zipfile.ZipFile(os.path.join(TARGET, 'aars', scope, aar)) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')]
            if os.path.isdir(os.path.join(out, 'libs')):
                jars += [os.path.join(out, 'libs', j) for j in os.listdir(os.path.join(out, 'libs'))]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist()  # kotlin_module files index top-level functions
                                           if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
            if scope == 'test':
                continue
            manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res = os.path.join(out, 'res')
            aars.append((package, res if os.path.isdir(res) and os.listdir(res) else None, os.path.join(out, 'R.txt')))
    return aars


def read_symbols(r_txt):
    symbols = []
    if os.path.exists(r_txt):
        with open(r_txt) as f:
            for line in f:
                parts = line.split(' ', 3)
                if len(parts) == 4:
                    symbols.append((parts[1], parts[2], parts[0], parts[3].strip()))
    return symbols


def write_r(package, symbols, values, out):
    """Writes package.R with the given (type, name) symbols and their values from the app's table."""
    types = {}
    for type_, name, _, _ in symbols:
        if (type_, name) in values:
            types.setdefault(type_, {})[name] = values[(type_, name)]
    lines = ['package %s;' % package, '', 'public final class R {']
    for type_ in sorted(types):
        lines.append('  public static final class %s {' % type_)
        for name, (java_type, value) in sorted(types[type_].items()):
            if java_type == 'int[]':
                value = 'new int[] %s' % value
            lines.append('    public static final %s %s = %s;' % (java_type, name, value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(out, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def aapt(aars, r_packages):
    res_root = fresh(os.path.join(WORK, 'res'))
    fix_res(os.path.join(ROOT, 'src/main/res'), os.path.join(res_root, '00-app'))
    res_dirs = [os.path.join(res_root, '00-app')]
    # consumers before their dependencies: the AARs with the most symbols first
    with_res = sorted((a for a in aars if a[1]), key=lambda a: -os.path.getsize(a[2]) if os.path.exists(a[2]) else 0)
    for i, (package, res, _) in enumerate(with_res, 1):
        dest = os.path.join(res_root, '%02d-%s' % (i, package))
        fix_res(res, dest)
        res_dirs.append(dest)
    gen = fresh(os.path.join(WORK, 'aapt-r'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--no-crunch',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    cmd += ['-I', FRAMEWORK, '-F', os.path.join(TARGET, 'resources.ap_'), '-J', gen, '--output-text-symbols', WORK]
    run(cmd)
    symbols = read_symbols(os.path.join(WORK, 'R.txt'))
    # aapt v1 has no navigation type: the graphs were compiled as xml, and R.navigation names their ids
    symbols += [('navigation', n, j, v) for t, n, j, v in symbols if t == 'xml'
                and os.path.exists(os.path.join(ROOT, 'src/main/res/navigation', n + '.xml'))]
    values = {(t, n): (j, v) for t, n, j, v in symbols}
    out = fresh(os.path.join(TARGET, 'generated-sources', 'r'))
    for package in sorted(r_packages | {APP_PACKAGE}):
        write_r(package, symbols, values, out)
    for package, _, r_txt in aars:
        own = read_symbols(r_txt)
        if own and package not in r_packages and package != APP_PACKAGE:
            write_r(package, own, values, out)


def feature_apks():
    for feature, package_id in FEATURES.items():
        res = os.path.join(ROOT, 'src/main/res-' + feature)
        if not os.path.isdir(res):
            continue
        work = fresh(os.path.join(WORK, 'feature-' + feature))
        committed = open(os.path.join(ROOT, 'src/main/java/co/belvirex/app', feature, 'R.java')).read()
        ids = {}  # type/name -> id, from the committed R (styleables are not resources)
        for block in re.finditer(r'static final class (\w+) \{(.*?)\n\s*\}', committed, re.S):
            if block.group(1) != 'styleable':
                for name, value in re.findall(r'int (\w+) = (0x[0-9a-fA-F]+);', block.group(2)):
                    ids['%s/%s' % (block.group(1), name)] = value.lower()
        with open(os.path.join(work, 'ids.txt'), 'w') as f:
            f.writelines('%s:%s = %s\n' % (APP_PACKAGE, k, v) for k, v in sorted(ids.items()))
        with open(os.path.join(work, 'AndroidManifest.xml'), 'w') as f:
            f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" split="%s">\n'
                    '  <uses-sdk android:minSdkVersion="23"/>\n  <application android:hasCode="false"/>\n</manifest>\n'
                    % (APP_PACKAGE, feature))
        run(['aapt2', 'compile', '--dir', res, '-o', os.path.join(work, 'compiled.zip')])
        run(['aapt2', 'link', '--package-id', package_id, '--allow-reserved-package-id',
             '--stable-ids', os.path.join(work, 'ids.txt'), '--emit-ids', os.path.join(work, 'emitted.txt'),
             '-I', FRAMEWORK, '-I', os.path.join(TARGET, 'resources.ap_'),
             '--manifest', os.path.join(work, 'AndroidManifest.xml'),
             '-o', os.path.join(TARGET, 'feature-%s.apk' % feature), os.path.join(work, 'compiled.zip')])
        for line in open(os.path.join(work, 'emitted.txt')):
            name, value = [s.strip() for s in line.split('=')]
            key = name.split(':', 1)[1]
            if ids.get(key, value) != value.lower() or key not in ids:
                sys.exit('%s: %s got %s; add it to co/belvirex/app/%s/R.java with the next free id of its type'
                         % (feature, key, value, feature))


def test_config():
    path = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (os.path.join(ROOT, 'src/main/AndroidManifest.xml'), os.path.join(TARGET, 'resources.ap_'),
                   APP_PACKAGE))


kt_src = copy_sources()
aapt(unpack_aars(), set().union(*(packages_reading_r(os.path.join(TARGET, d)) for d in ('kt-src', 'kt-src-nokapt', 'java-src'))))
feature_apks()
test_config()
