#!/usr/bin/env python3
"""Maven's generate-sources step (pom.xml runs it): what the Android build would have done.

1. Unpacks each AAR that Maven copied to target/aars: its classes (classes.jar, libs/*.jar) into
   target/classes (androidx.test's into target/test-classes), its res/ into target/aar-res.
2. Lays target/build-src: a link to every file of src/main/java but those that build/left-out.txt
   names (the files that stay out of the build for now).
3. Runs Debian's aapt over src/main/res and the AARs' resources: R.java for the app's package, for
   every package whose code uses R and for the libraries' packages (target/generated-sources/r),
   and the resource APK that Robolectric loads (target/resources.ap_, named in test_config).

Usage: build/android.py FRAMEWORK_RES_APK
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
SRC = os.path.join(BASE, 'src', 'main', 'java')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK_API = 29  # Debian's framework-res.apk: resource folders for newer APIs are left out


def left_out():
    names = set()
    with open(os.path.join(BASE, 'build', 'left-out.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                names.add(line.split()[0])
    return names


def unpack_aars(framework):
    """Returns the AARs' resource folders and packages, in Maven's order."""
    packages, res_dirs = {}, []
    known = None  # the framework's attributes, read when an AAR is first unpacked
    aars = []
    for dp, _, fn in os.walk(os.path.join(TARGET, 'aars')):
        aars += [os.path.join(dp, f) for f in fn if f.endswith('.aar')]
    for aar in sorted(aars):
        name = os.path.basename(aar)[:-4]
        is_test = '/androidx/test/' in aar
        out = os.path.join(TARGET, 'test-classes' if is_test else 'classes')
        res_out = os.path.join(TARGET, 'aar-res', name)
        stamp = os.path.join(TARGET, 'aar-res', name + '.done')
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            r_txt = z.read('R.txt').decode('utf-8') if 'R.txt' in z.namelist() else ''
            if not os.path.exists(stamp):
                if known is None:
                    known = framework_attrs(framework)
                macros = {}
                for entry in z.namelist():
                    if entry.startswith('res/values') and entry.endswith('.xml'):
                        text = z.read(entry).decode('utf-8')
                        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
                for entry in z.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        extract_jar(z.read(entry), out)
                    elif entry.startswith('res/') and not entry.endswith('/'):
                        folder = entry.split('/')[1]
                        api = re.search(r'-v(\d+)(?:$|-)', folder)
                        if api and int(api.group(1)) > FRAMEWORK_API:
                            continue
                        dest = os.path.join(res_out, entry)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        data = z.read(entry)
                        if entry.endswith('.xml'):
                            data = for_aapt1(data.decode('utf-8'), macros, known).encode('utf-8')
                        with open(dest, 'wb') as f:
                            f.write(data)
                os.makedirs(res_out, exist_ok=True)
                open(stamp, 'w').close()
        if not is_test:
            names = set(re.findall(r'^int(?:\[\])? (\w+) (\w+) ', r_txt, re.M))
            packages.setdefault(package, set()).update(names)
            if os.path.isdir(os.path.join(res_out, 'res')):
                res_dirs.append(os.path.join(res_out, 'res'))
    return packages, res_dirs


def framework_attrs(framework):
    dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', dump))


def for_aapt1(xml, macros, known):
    """aapt2's resources that Debian's aapt (aapt1) refuses, in its forms: <id> as <item type="id">,
    a macro replaced by its value, a fraction dimen as an item, an id declared where it is first
    referred to, a framework attribute redeclared without its format, an attribute that a styleable
    names twice named once, and none that the framework lacks."""
    xml = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', xml)
    xml = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', xml)
    for _ in range(5):
        xml = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], xml)
    xml = re.sub(r'="@id/', '="@+id/', xml)
    xml = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                 r'<item type="dimen" format="fraction" name="\1">\2</item>', xml)
    xml = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', xml)

    def once(match):
        seen = set()

        def attr(m):
            if m.group(1) in seen or m.group(1).startswith('android:') and m.group(1)[8:] not in known:
                return ''
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', attr, match.group(0))
    xml = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                 lambda m: m.group(0) if m.group(1) in known else '', xml)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', once, xml, flags=re.S)


def extract_jar(data, out):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            # Kept from META-INF: Kotlin's module files and ServiceLoader's lists (ACRA finds its report collectors,
            # startup processors and HTTP sender factory by them; no two AARs list the same service).
            if entry.endswith('/') or entry.startswith('META-INF/') and not entry.endswith('.kotlin_module') \
                    and not entry.startswith('META-INF/services/'):
                continue
            if entry.endswith('module-info.class'):
                continue
            jar.extract(entry, out)


def lay_sources():
    """Links the built sources into target/build-src; returns the packages whose code uses R, each
    with the (type, name) pairs that it reads."""
    out = os.path.join(TARGET, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    r_packages = {}
    for dp, _, fn in os.walk(SRC):
        for f in fn:
            path = os.path.join(dp, f)
            rel = os.path.relpath(path, SRC)
            if rel in skip or not f.endswith(('.kt', '.java')):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)
            text = open(path, encoding='utf-8', errors='replace').read()
            imported = re.findall(r'^import\s+([\w.]+)\.R\s*$', text, re.M)
            package = re.search(r'^package\s+([\w.]+)', text, re.M)
            owner = imported[0] if imported else package.group(1) if package else None
            refs = set(re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)', text))
            if owner and (refs or imported):
                r_packages.setdefault(owner, set()).update(refs)
    return r_packages


def run_aapt(framework, packages, res_dirs):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    app_package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding='utf-8').read()).group(1)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', framework,
           '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_')]
    for d in [RES] + res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    subprocess.run(cmd, check=True)
    write_package_rs(gen, app_package, packages)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=%s\n' % app_package)


# Framework attributes that the libraries' styleables name and Debian's older framework lacks (for_aapt1
# drops them), with their public ids (android.R.attr, which the run's SDK has).
NEWER_FRAMEWORK_ATTRS = {'lStar': 0x01010647}


def add_newer_framework_attrs(fields, wanted):
    """A styleable field Styleable_android_X that a library reads and aapt could not make (X newer than
    the framework aapt knows) is made here: X's id joins the styleable's array in id order, and the
    styleable's index fields move with it."""
    for cls, name in sorted(wanted):
        m = re.match(r'(\w+)_android_(\w+)$', name)
        if cls != 'styleable' or (cls, name) in fields or not m or m.group(2) not in NEWER_FRAMEWORK_ATTRS:
            continue
        styleable, attr_id = m.group(1), NEWER_FRAMEWORK_ATTRS[m.group(2)]
        array = fields.get(('styleable', styleable))
        if array is None:
            continue
        ids = [int(v, 16) for v in re.findall(r'0x([0-9a-fA-F]+)', array.split('=', 1)[1])]
        new_ids = sorted(ids + [attr_id])
        for key, line in list(fields.items()):
            index = re.match(r'public static final int %s_\w+ = (\d+);$' % styleable, line)
            if key[0] == 'styleable' and index and int(index.group(1)) < len(ids):
                fields[key] = line.replace('= %s;' % index.group(1), '= %d;' % new_ids.index(ids[int(index.group(1))]))
        fields[('styleable', styleable)] = 'public static final int[] %s = { %s };' % (
            styleable, ', '.join('0x%08x' % i for i in new_ids))
        fields[(cls, name)] = 'public static final int %s = %d;' % (name, new_ids.index(attr_id))


def write_package_rs(gen, app_package, packages):
    """The app's R holds every resource; each other package gets an R with the app's values for
    the names that it reads (a library's: those of its R.txt)."""
    full = open(os.path.join(gen, *app_package.split('.'), 'R.java'), encoding='utf-8').read()
    full = re.sub(r'/\*.*?\*/', '', full, flags=re.S)
    fields = {}
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', full, re.S):
        for array, name, value in re.findall(
                r'public static final int(\[\])? (\w+)\s*=\s*(\{[^}]*\}|[^;]+);', body):
            fields[(cls, name)] = 'public static final int%s %s = %s;' % (array, name, value.strip())
    add_newer_framework_attrs(fields, set().union(*packages.values()))
    for package, names in packages.items():
        if package == app_package:
            continue
        by_type = {}
        for key in sorted(names):
            if key in fields:
                by_type.setdefault(key[0], []).append(fields[key])
        out = ['package %s;' % package, '', 'public final class R {']
        for cls, lines in sorted(by_type.items()):
            out.append('    public static final class %s {' % cls)
            out += ['        ' + line for line in lines]
            out.append('    }')
        out.append('}')
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(out) + '\n')


def main():
    packages, res_dirs = unpack_aars(sys.argv[1])
    r_packages = lay_sources()
    for package, names in r_packages.items():
        packages.setdefault(package, set()).update(names)
    run_aapt(sys.argv[1], packages, res_dirs)


if __name__ == '__main__':
    main()
