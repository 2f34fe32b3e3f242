#!/usr/bin/env python3
"""Android side of the Maven build, run by maven-antrun-plugin before compiling.

Maven puts no AAR on a class path and Debian's aapt 1 can't read some of the newer resource
syntax the libraries use, so this script:
1. unpacks the classes of every AAR that maven-dependency-plugin copied to target/aar into
   target/classes, where javac, kotlinc and the tests see them;
2. copies each AAR's res with the rewrites aapt 1 needs, and compiles them together with the
   app's own res into target/resources.ap_, writing the libraries' R classes to
   target/generated-sources/aapt (the app's R is src/main/java's R.java, pinned by public.xml);
3. writes com/android/tools/test_config.properties, through which Robolectric finds the
   compiled resources, the manifest and the assets.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
AARS = os.path.join(TARGET, "aar")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.PeldaTro.WomenFormal.ShirtPhotoMaker"
MAIN = os.path.join(BASE, "src", "main")


def unpack_classes(aar, jar_bytes, classes):
    with zipfile.ZipFile(jar_bytes) as jar:
        for name in jar.namelist():
            if name.endswith(".class") and not name.startswith("META-INF/") \
                    and name != "module-info.class":
                jar.extract(name, classes)


def rewrite_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*(/>|>\s*</id>)", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\b[^>]*/>|<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<attr\s+name=\"android:lStar\"\s*/>", '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

    def styleable(match):
        seen = set()
        out = []
        for line in match.group(0).split("\n"):
            attr = re.search(r"<attr\b[^>]*\bname=\"([^\"]+)\"", line)
            if attr and "/>" in line:
                if attr.group(1) in seen:
                    continue
                seen.add(attr.group(1))
                if attr.group(1).startswith("android:"):
                    line = re.sub(r"\s+format=\"[^\"]*\"", "", line)
            out.append(line)
        return "\n".join(out)

    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)


def copy_res(aar, zf, dest):
    for name in zf.namelist():
        if not name.startswith("res/") or name.endswith("/"):
            continue
        data = zf.read(name)
        folder = name.split("/")[1]
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) > 29:
            continue  # framework-res.apk is API 29: it lacks what these folders name
        if name.endswith(".xml"):
            text = data.decode("utf-8")
            if folder.startswith("values"):
                text = rewrite_values(text)
            elif folder.startswith("layout"):
                text = text.replace("\"@id/", "\"@+id/")
            data = text.encode("utf-8")
        path = os.path.join(dest, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)


def main():
    classes = os.path.join(TARGET, "classes")
    libres = os.path.join(TARGET, "aar-res")
    os.makedirs(classes, exist_ok=True)
    res_dirs = []
    packages = []
    for aar in sorted(os.listdir(AARS)):
        if not aar.endswith(".aar"):
            continue
        stem = aar[:-4]
        with zipfile.ZipFile(os.path.join(AARS, aar)) as zf:
            manifest = zf.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
            stamp = os.path.join(AARS, stem + ".done")
            dest = os.path.join(libres, stem)
            if not os.path.exists(stamp):
                for name in zf.namelist():
                    if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                        with zf.open(name) as jar:
                            unpack_classes(aar, jar, classes)
                shutil.rmtree(dest, ignore_errors=True)
                copy_res(aar, zf, dest)
                open(stamp, "w").close()
            if os.path.isdir(os.path.join(dest, "res")):
                res_dirs.append(os.path.join(dest, "res"))

    gen = os.path.join(TARGET, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(MAIN, "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(MAIN, "res")]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-A", os.path.join(MAIN, "assets"), "-F", apk, "-J", gen,
                "--extra-packages", ":".join(p for p in packages if p != APP_PACKAGE)]
    result = subprocess.run(command)
    if result.returncode != 0:
        sys.exit(result.returncode)
    # The app's R class is src/main/java's R.java; aapt's copy of it is not compiled.
    shutil.rmtree(os.path.join(gen, *APP_PACKAGE.split(".")))

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.join(MAIN, "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(MAIN, "assets"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
