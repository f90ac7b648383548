#!/usr/bin/env python3
"""Stand-ins' certificate (build step, generate-test-resources): makes the keystore that the
stand-ins' HTTPS server serves and the test JVM trusts (javax.net.ssl.trustStore), with every host
name of stubs/hosts as a DNS subject alternative name. Makes it only when it is missing or older
than stubs/hosts; it is never committed.

Usage: keystore.py <keytool> <keystore file>"""
import os, subprocess, sys

HOSTS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "hosts")
keytool, store = sys.argv[1], sys.argv[2]

if os.path.exists(store) and os.path.getmtime(store) >= os.path.getmtime(HOSTS):
    sys.exit(0)

names = []
for line in open(HOSTS, encoding="utf-8"):
    for name in line.split("#")[0].split()[1:]:
        if name not in names:
            names.append(name)

if os.path.exists(store):
    os.remove(store)
os.makedirs(os.path.dirname(os.path.abspath(store)), exist_ok=True)
subprocess.run([keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "standins",
                "-dname", "CN=standins", "-ext", "SAN=" + ",".join("dns:" + n for n in names),
                "-validity", "3650", "-storepass", "changeit", "-keypass", "changeit",
                "-keystore", store], check=True)
