#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the aars that maven-dependency-plugin copied to target/aars,
puts their classes on the classpath (target/classes), and compiles the app's and the libraries'
resources with Debian's aapt into target/masomobora.ap_ and the libraries' R classes.

The app's own R is the committed src/main/java/com/example/masomobora/R.java: its numeric ids are
handed to aapt as public.xml entries (and id items) for every resource that src/main/res defines."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_JAVA = os.path.join(ROOT, "src/main/java/com/example/masomobora/R.java")


def read_r():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static int (\w+) = (\d+);", line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def defined(res):
    """(type, R name) of every resource that the app's res folder defines."""
    found = set()
    for d in os.listdir(res):
        kind = d.split("-")[0]
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            if kind != "values":
                found.add((kind, f.split(".")[0]))
                if kind in ("layout", "menu"):
                    for name in re.findall(r'@\+id/(\w+)', open(path, encoding="utf-8").read()):
                        found.add(("id", name))
                continue
            text = open(path, encoding="utf-8").read()
            for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|declare-styleable)\s+name="([^"]+)"', text):
                kind2 = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
                found.add((kind2, name.replace(".", "_")))
            for kind2, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                found.add((kind2, name))
    return found


def app_resources():
    src = os.path.join(ROOT, "src/main/res")
    res = os.path.join(T, "app-res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(src, res)
    r_ids = read_r()
    names = defined(res)
    public, items = [], []
    for kind, name in sorted(names):
        rid = r_ids.get((kind, name))
        if rid is None:
            continue
        real = name
        if kind == "style":  # R turns Theme.X into Theme_X: find the declared name
            real = next(n for n in re.findall(r'<style\s+name="([^"]+)"', "".join(
                open(p, encoding="utf-8").read() for p in glob.glob(os.path.join(res, "values*/*.xml"))))
                        if n.replace(".", "_") == name)
        public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, real, rid))
        if kind == "id":
            items.append('    <item type="id" name="%s"/>' % name)
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    with open(os.path.join(res, "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(public))
    with open(os.path.join(res, "values", "ids_public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(items))
    return res


def libraries():
    """Unpacks each aar; returns (res dir, package) of those with resources."""
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    out = []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        x = os.path.join(T, "aar-x", name)
        shutil.rmtree(x, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(x)
        jar = os.path.join(x, "classes.jar")
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if n.endswith(".class")])
        res = os.path.join(x, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = "\n".join(l for l in fixed.split("\n") if "android:lStar" not in l)
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)
        manifest = open(os.path.join(x, "AndroidManifest.xml"), encoding="utf-8").read()
        out.append((res, re.search(r'package="([^"]+)"', manifest).group(1)))
    return out


def main():
    app = app_resources()
    libs = libraries()
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-S", app]
    for res, _ in libs:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-F", os.path.join(T, "masomobora.ap_"), "-J", gen,
            "--extra-packages", ":".join(sorted({p for _, p in libs}))]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(gen, "com/example/masomobora/R.java"))
    # androidx.core reads ColorStateListItem_android_lStar, whose attribute aapt can't build: it
    # reads the library's own lStar attribute at that index instead.
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        m = re.search(r"public static final int ColorStateListItem_lStar = (\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int "
                                "ColorStateListItem_android_lStar = %s;" % m.group(1))
            open(r, "w", encoding="utf-8").write(text)


if __name__ == "__main__":
    main()
