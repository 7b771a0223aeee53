#!/usr/bin/env python3
"""Build step that Maven runs before compiling (exec-maven-plugin, generate-sources).

Maven puts no AAR on a class path, so this unpacks each AAR listed in target/aar-classpath.txt,
puts its classes on the class path (target/classes), compiles the app's resources with the AARs'
resources through Debian's aapt v1, writes R for the app and for each library package, and writes
Robolectric's test_config.properties.
"""
import os
import re
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
APP_PACKAGE = 'com.belmerix.belmerix.belmerix'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar, into):
    if not os.path.isdir(into):
        with zipfile.ZipFile(aar) as z:
            z.extractall(into)
        fix_resources(os.path.join(into, 'res'))


def fix_resources(res):
    """aapt v1 reads neither <id name=".."/> nor format= on android: attrs redeclared in a
    styleable, and wants forward @id references written as @+id."""
    for folder, _, files in os.walk(res):
        values = os.path.basename(folder).startswith('values')
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(folder, name)
            text = open(path, encoding='utf-8').read()
            if values:
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                fixed = re.sub(r'<attr [^>]*name="android:[^>]*>',
                               lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), fixed)
            else:
                fixed = text.replace('"@id/', '"@+id/')
            if fixed != text:
                open(path, 'w', encoding='utf-8').write(fixed)


def extract_classes(jar, into):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith('.class') and not entry.startswith('META-INF/'):
                z.extract(entry, into)


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { a, b }'."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[0], parts[1], parts[2])] = parts[3].strip()
    return symbols


def write_r(package, wanted, final, out):
    types = {}
    for (kind, rtype, name) in wanted:
        value = final.get((kind, rtype, name))
        if value is not None:
            types.setdefault(rtype, []).append((kind, name, value))
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for rtype in sorted(types):
            f.write('  public static final class %s {\n' % rtype)
            for kind, name, value in types[rtype]:
                f.write('    public static final %s %s = %s;\n' % (kind, name, value))
            f.write('  }\n')
        f.write('}\n')


def main():
    aars = [p for p in open(os.path.join(TARGET, 'aar-classpath.txt')).read().strip().split(os.pathsep) if p]
    classes = os.path.join(TARGET, 'classes')
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    libraries = []
    for aar in aars:
        into = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4])
        unpack(aar, into)
        extract_classes(os.path.join(into, 'classes.jar'), classes)
        libs = os.path.join(into, 'libs')
        for jar in sorted(os.listdir(libs)) if os.path.isdir(libs) else []:
            extract_classes(os.path.join(libs, jar), classes)
        manifest = open(os.path.join(into, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libraries.append((into, package))

    os.makedirs(gen, exist_ok=True)
    symbols_dir = os.path.join(TARGET, 'aapt')
    os.makedirs(symbols_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'),
               '-S', os.path.join(BASE, 'src/main/res')]
    for into, _ in libraries:
        if os.path.isdir(os.path.join(into, 'res')):
            command += ['-S', os.path.join(into, 'res')]
    command += ['-A', os.path.join(BASE, 'src/main/assets'), '-I', FRAMEWORK, '-J', gen,
                '--output-text-symbols', symbols_dir, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(command, check=True)

    final = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    for into, package in libraries:
        r_txt = os.path.join(into, 'R.txt')
        if package != APP_PACKAGE and os.path.isfile(r_txt):
            write_r(package, read_symbols(r_txt), final, gen)

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
