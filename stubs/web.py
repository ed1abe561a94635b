#!/usr/bin/env python3
"""Stand-in for the vendor web services, serving from stubs/data.json.

One HTTPS server on 127.0.0.1 answers for every host in stubs/hosts, telling
them apart by the Host header:
  * MLS catalog  (mlsapi*.example)          product types / hardware SKUs / product SKUs
  * app-support  (appsupport*.example)      product unit info, latest firmware, firmware hex
  * Spot API     (api[test].service.example) device features, firmware status post
Every request is appended as one JSON line to the requests log (--requests).

Usage: python3 stubs/web.py [--data stubs/data.json] [--port 443] [--requests FILE]
TLS material comes from stubs/tls/ (made by stubs/tls.sh when missing).
"""
import argparse
import json
import re
import ssl
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, parse_qsl, urlsplit

HERE = Path(__file__).resolve().parent
SERVICES = {
    "mls": {"mlsapi.example", "mlsapi-devqa.example", "mlsapi-test.example", "mlsapi-dev.example"},
    "appsupport": {"appsupport.example", "appsupport-dev.example",
                   "appsupport-test.example", "appsupport-qa.example"},
    "spot": {"api.service.example", "apitest.service.example"},
}
SPOT_BASE = "/main-web/consumer/rest-api/2.0/"
ROUTES = []  # (service, method, compiled path regex, handler)


def route(service, method, pattern):
    def register(fn):
        ROUTES.append((service, method, re.compile(pattern + r"\Z"), fn))
        return fn
    return register


def as_json(obj, status=200):
    return status, "application/json", json.dumps(obj)


def not_found(what):
    return as_json({"error": "Not found", "message": what}, 404)


# --- MLS catalog -------------------------------------------------------------
@route("mls", "GET", r"/producttypes")
def product_types(data, req):
    return as_json(data["productTypes"])


@route("mls", "GET", r"/producttypes/(?P<type_id>[^/]+)/hardwareskus")
def hardware_skus(data, req):
    skus = data["hardwareSkus"].get(req["type_id"])
    return as_json(skus) if skus is not None else not_found("Unknown product type")


@route("mls", "GET", r"/hardwareskus/(?P<hw_sku_id>[^/]+)/productskus")
def product_skus(data, req):
    skus = data["productSkus"].get(req["hw_sku_id"])
    return as_json(skus) if skus is not None else not_found("Unknown hardware SKU")


# --- app-support -------------------------------------------------------------
@route("appsupport", "GET", r"/productunit/basicinfo/esn/(?P<esn>[^/]+)")
def product_unit(data, req):
    unit = data["productUnits"].get(req["esn"])
    return as_json(unit) if unit is not None else not_found("Unknown ESN")


@route("appsupport", "GET", r"/firmware/(?P<rev>[^/]+)/latest")
def firmware_latest(data, req):
    fw = data["firmware"].get(req["rev"])
    return as_json({"version": fw["version"]}) if fw else not_found("Unknown firmware revision")


@route("appsupport", "GET", r"/firmware/(?P<rev>[^/]+)/(?P<version>[^/]+)\.hex")
def firmware_hex(data, req):
    fw = data["firmware"].get(req["rev"])
    if not fw or fw["version"] != req["version"]:
        return not_found("Unknown firmware revision or version")
    return 200, "text/plain", "\n".join(fw["hex"]) + "\n"


# --- Spot API ----------------------------------------------------------------
def spot_error(code, text, description):
    return as_json({"response": {"errors": {"error": {
        "code": code, "text": text, "description": description}}}})


def spot_check(data, req):
    """Returns (account, None) or (None, error answer)."""
    account = data["accounts"].get(req["esn"])
    if account is None:
        return None, spot_error("E-0340", "Device not found", "Unknown device ESN")
    if req["query"].get("authCode", [None])[0] != str(account["authCode"]):
        return None, spot_error("E-0341", "Unauthorized", "Auth code does not match")
    return account, None


@route("spot", "GET", SPOT_BASE + r"public/device/0-(?P<esn>[^/]+)")
def device_features(data, req):
    account, error = spot_check(data, req)
    return error or as_json({"response": {"deviceResponse": {"device": account["device"]}}})


@route("spot", "POST", SPOT_BASE + r"public/device/0-(?P<esn>[^/]+)/firmware/status")
def firmware_status(data, req):
    account, error = spot_check(data, req)
    return error or as_json({"response": {}})


# --- server ------------------------------------------------------------------
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.answer()

    def do_POST(self):
        self.answer()

    def answer(self):
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        url = urlsplit(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        form = None
        if "application/x-www-form-urlencoded" in (self.headers.get("Content-Type") or ""):
            form = dict(parse_qsl(body, keep_blank_values=True))
        self.server.log_request_line({"host": host, "method": self.command,
                                      "path": self.path, "form": form})

        service = next((s for s, hosts in SERVICES.items() if host in hosts), None)
        answer = not_found("Unknown path")
        for svc, method, pattern, handler in ROUTES:
            match = pattern.match(url.path)
            if svc == service and method == self.command and match:
                req = dict(match.groupdict(), query=parse_qs(url.query), form=form)
                answer = handler(self.server.data, req)
                break
        status, content_type, text = answer
        payload = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type + "; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, fmt, *args):  # keep the console quiet
        pass


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def __init__(self, port, data, requests_path):
        super().__init__(("127.0.0.1", port), Handler)
        self.data = data
        self.requests_log = open(requests_path, "a", encoding="utf-8")
        self.lock = threading.Lock()

    def log_request_line(self, entry):
        with self.lock:
            self.requests_log.write(json.dumps(entry) + "\n")
            self.requests_log.flush()

    def handle_error(self, request, client_address):  # e.g. a client refusing the cert
        print(f"web.py: {client_address[0]}: {sys.exc_info()[1]!r}", file=sys.stderr)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the vendor web services.")
    parser.add_argument("--data", default=HERE / "data.json", type=Path)
    parser.add_argument("--port", default=443, type=int)
    parser.add_argument("--requests", default=HERE / "run" / "requests.jsonl", type=Path)
    args = parser.parse_args()

    subprocess.run(["bash", str(HERE / "tls.sh")], check=True)  # no-op when present
    data = json.loads(args.data.read_text(encoding="utf-8"))
    args.requests.parent.mkdir(parents=True, exist_ok=True)

    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(HERE / "tls" / "cert.pem", HERE / "tls" / "key.pem")
    server = Server(args.port, data, args.requests)
    # Handshake lazily, in the handler thread, so one slow client cannot block accept().
    server.socket = context.wrap_socket(server.socket, server_side=True,
                                        do_handshake_on_connect=False)
    print(f"web stand-in on https://127.0.0.1:{args.port}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
