#!/usr/bin/env python3
"""Build step for the Android parts that Maven can't do by itself.

Unpacks the library AARs that the dependency plugin copied into <target>/aar (classes into
target/classes, test-only ones into target/test-classes), runs Debian's aapt over src/main/res and
the libraries' resources to make R classes and a resource APK, and writes the
com/android/tools/test_config.properties that tells Robolectric where they are.

Usage: python3 tools/android_build.py <target dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "kr.co.lanrelia.daview"
# These packages keep their own hand-written R in src/main/java.
OWN_R = {"androidx.recyclerview"}
LSTAR = 16844359  # android:lStar (API 31), unknown to the API 29 framework that aapt reads


def unpack(aar, classes_dir, res_root):
    """Extracts an AAR's classes and jars; returns (package, res dir or None)."""
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                jar = os.path.join(res_root, name + "-" + os.path.basename(entry))
                with open(jar, "wb") as f:
                    f.write(z.read(entry))
                with zipfile.ZipFile(jar) as j:
                    j.extractall(classes_dir, [e for e in j.namelist() if not e.startswith("META-INF/")])
        res_entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        if not res_entries:
            return package, None
        out = os.path.join(res_root, name)
        for entry in res_entries:
            folder = entry.split("/")[1]
            version = re.search(r"-v(\d+)$", folder)
            if version and int(version.group(1)) > 29:
                continue
            target = os.path.join(out, entry)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as f:
                f.write(z.read(entry))
        return package, os.path.join(out, "res")


def xml_files(res):
    return glob.glob(os.path.join(res, "*", "*.xml"))


def rewrite(res, macros):
    """Rewrites the resource forms that aapt v1 rejects; declares every @id/ used up front."""
    declared, used = set(), set()
    for path in xml_files(res):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        original = text
        text = re.sub(r"<id name=", '<item type="id" name=', text)
        text = re.sub(r"</id>", "</item>", text)
        text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>\s*", "", text)
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r"\1", text)
        text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
        text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
        declared.update(re.findall(r'<item type="id" name="(\w+)"', text))
        used.update(re.findall(r'(?<![\w:])@id/(\w+)', text))
        if text != original:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)
    missing = sorted(used - declared)
    if missing:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_declared_ids.xml"), "w") as f:
            f.write("<resources>\n")
            f.writelines('  <item type="id" name="%s"/>\n' % i for i in missing)
            f.write("</resources>\n")


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "values*", "*.xml")):
            with open(path, encoding="utf-8") as f:
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    while any("@macro/" in v for v in macros.values()):
        macros = {k: re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], v) for k, v in macros.items()}
    return macros


def add_lstar(r_java):
    """Puts android:lStar back into R.styleable.ColorStateListItem at its sorted place."""
    m = re.search(r"public static final int\[\] ColorStateListItem = \{\s*([^}]*)\}", r_java)
    ids = [int(x, 0) for x in m.group(1).replace(",", " ").split()]
    ids = sorted(ids + [LSTAR])
    r_java = r_java[:m.start(1)] + ", ".join("0x%08x" % i for i in ids) + "\n    " + r_java[m.end(1):]
    pos = ids.index(LSTAR)

    def shift(match):
        value = int(match.group(2))
        return match.group(1) + str(value + 1 if value >= pos else value) + ";"
    r_java = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);", shift, r_java)
    return r_java.replace("public static final int ColorStateListItem_android_alpha = ",
                          "public static final int ColorStateListItem_android_lStar = %d;\n"
                          "        public static final int ColorStateListItem_android_alpha = " % pos, 1)


def main():
    target = os.path.abspath(sys.argv[1])
    base = os.path.dirname(target)
    classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
    work, gen = os.path.join(target, "aar-unpacked"), os.path.join(target, "generated-sources", "r")
    for d in (classes, test_classes, work):
        os.makedirs(d, exist_ok=True)
    shutil.rmtree(gen, ignore_errors=True)

    main_aars = sorted(glob.glob(os.path.join(target, "aar", "main", "*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aar", "test", "*.aar")))
                 if os.path.basename(a) not in names]
    for aar in test_aars:
        unpack(aar, test_classes, work)
    libraries = [unpack(aar, classes, work) for aar in main_aars]
    # Material first, so that its resources win over the older libraries' ones.
    libraries.sort(key=lambda lib: lib[0] != "com.google.android.material")
    res_dirs = [res for _, res in libraries if res]
    macros = collect_macros(res_dirs)
    for res in res_dirs:
        rewrite(res, macros)

    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-J", gen, "-F", apk, "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs:
        command += ["-S", res]
    os.makedirs(gen, exist_ok=True)
    subprocess.run(command, check=True)

    app_r = os.path.join(gen, *PACKAGE.split("."), "R.java")
    with open(app_r, encoding="utf-8") as f:
        # Without its comments the R file is a tenth of the size, and it is compiled once a package.
        r_java = add_lstar(re.sub(r"\s*/\*.*?\*/", "", f.read(), flags=re.S))
    with open(app_r, "w", encoding="utf-8") as f:
        f.write(r_java)
    for package in {p for p, _ in libraries} - OWN_R - {PACKAGE}:
        path = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write(r_java.replace("package %s;" % PACKAGE, "package %s;" % package, 1))

    config = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main()
