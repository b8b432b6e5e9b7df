#!/usr/bin/env python3
"""Prepares a build: puts the API 28 classes (android-all 9) and the aar dependencies onto the
classpath, copies the sources that are
in the build (src/main/java and stubs/ less the files on the list), generates R with aapt and
writes Robolectric's test_config.properties.

Usage: prepare.py <project dir> <build dir> <list file, or empty for the whole tree>
       prepare.py --drop-android-28 <build dir>   (after compiling: takes the API 28 classes out,
       so that tests run on the API 35 android-all that Robolectric needs)
"""
import os, re, shutil, subprocess, sys, zipfile

ANDROID_28 = 'android/android-all-9-robolectric-4913185-2.jar'
if sys.argv[1] == '--drop-android-28':
    build = sys.argv[2]
    listed = os.path.join(build, 'android-28-files.txt')
    for rel in open(listed).read().split('\n') if os.path.isfile(listed) else []:
        if rel and os.path.isfile(os.path.join(build, 'classes', rel)):
            os.unlink(os.path.join(build, 'classes', rel))
    sys.exit(0)
base, build, out_list = sys.argv[1], sys.argv[2], (sys.argv[3] if len(sys.argv) > 3 else '')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_PACKAGES = ['com.sikiwis.CREPSReims', 'com.digits.sdk.android']


def unpack_aars():
    """Unzips each aar once; puts the classes of compile and runtime aars into classes/ and those
    of test aars into test-classes/. Returns (res dirs, packages with an R)."""
    classes = os.path.join(build, 'classes')
    test_classes = os.path.join(build, 'test-classes')
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    os.makedirs(test_classes, exist_ok=True)
    # The API 28 classes, linked from a folder unpacked once; the aars' classes go over them.
    android = os.path.join(build, 'android-28')
    if not os.path.isdir(android):
        with zipfile.ZipFile(os.path.join(build, ANDROID_28)) as z:
            z.extractall(android + '.tmp', [n for n in z.namelist() if n.endswith('.class')])
        os.rename(android + '.tmp', android)
    android_files = []
    for folder, _, files in os.walk(android):
        rel_folder = os.path.relpath(folder, android)
        os.makedirs(os.path.join(classes, rel_folder), exist_ok=True)
        for f in files:
            rel = os.path.join(rel_folder, f)
            os.link(os.path.join(android, rel), os.path.join(classes, rel))
            android_files.append(rel)
    res_dirs, packages, overlaid = [], [], set()
    aars = os.path.join(build, 'aars')
    for scope in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        for name in sorted(os.listdir(os.path.join(aars, scope))):
            aar = os.path.join(aars, scope, name)
            dest = os.path.join(build, 'aar-unpacked', name[:-4])
            if not os.path.isdir(dest):
                with zipfile.ZipFile(aar) as z:
                    z.extractall(dest)
            target = test_classes if scope == 'test' else classes
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        names = [n for n in z.namelist() if not n.startswith('META-INF/')]
                        for n in names:
                            if os.path.isfile(os.path.join(target, n)):
                                os.unlink(os.path.join(target, n))
                        z.extractall(target, names)
                        overlaid.update(names)
            if scope == 'test':
                continue
            res = os.path.join(dest, 'res')
            if os.path.isdir(res) and any(os.scandir(res)):
                res_dirs.append(res)
            rtxt = os.path.join(dest, 'R.txt')
            if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
                manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    with open(os.path.join(build, 'android-28-files.txt'), 'w') as f:
        f.write('\n'.join(r for r in android_files if r not in overlaid))
    return res_dirs, packages


def copy_sources():
    """Copies src/main/java and stubs/ less the listed files into src-build/."""
    out = set()
    if out_list and os.path.isfile(out_list):
        for line in open(out_list, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                out.add(os.path.normpath(line))
    dest = os.path.join(build, 'src-build')
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    origin = []
    for root in ('src/main/java', 'stubs'):
        top = os.path.join(base, root)
        for folder, _, files in os.walk(top):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                src = os.path.join(folder, f)
                rel = os.path.relpath(src, base)
                if rel in out:
                    continue
                target = os.path.join(dest, os.path.relpath(src, top))
                os.makedirs(os.path.dirname(target), exist_ok=True)
                shutil.copy2(src, target)
                origin.append('%s\t%s\n' % (target, rel))
    with open(os.path.join(build, 'src-build.map'), 'w') as f:
        f.writelines(origin)


def generate_r(res_dirs, packages):
    gen = os.path.join(build, 'generated-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK]
    app_res = os.path.join(base, 'src/main/res')
    for res in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    extra = [p for p in EXTRA_PACKAGES + packages if p != 'com.brirelor']
    cmd += ['--extra-packages', ':'.join(sorted(set(extra))), '-J', gen,
            '-F', os.path.join(build, 'resources.apk')]
    subprocess.run(cmd, check=True)


def write_test_config():
    folder = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(build, 'resources.apk'))
        f.write('android_merged_assets=%s\n' % os.path.join(base, 'src/main/assets'))
        f.write('android_custom_package=com.brirelor\n')


res_dirs, packages = unpack_aars()
copy_sources()
generate_r(res_dirs, packages)
write_test_config()
