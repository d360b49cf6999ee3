#!/usr/bin/env python3
"""A small stand-in for the app's server (RestClient.BASE_URL): the /mobile/* calls the app makes,
answered from data.json beside this file, with users and printer bindings kept in memory. It also
serves the images and model files its replies name, at absolute URLs on itself.
Start: python3 server.py PORT  (listens on 127.0.0.1; Python 3 standard library only)."""
import json
import os
import struct
import sys
import threading
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
MODELS = {m["id"]: m for m in DATA["models"]}
PRINTERS = {p["printerSerialNumber"]: p for p in DATA["printers"]}
TYPE_IDS = {c["id"] for t in DATA["modelTypes"] for c in t["children"]}
FILES = {f["fileName"]: (m, f) for m in DATA["models"] for f in m["files"]}
IMAGES = {n for m in DATA["models"] for n in m["images"]} | {p["image"] for p in DATA["printers"]}

users = {}     # username -> user id
bindings = {}  # printer serial number -> (user id, printer alias), in binding order
lock = threading.Lock()

MSG = {  # key -> (zh_CN, en_US)
    "no_username": ("缺少用户名", "Username missing"),
    "unknown_user": ("用户不存在", "Unknown user"),
    "unknown_type": ("分类不存在", "Unknown category"),
    "bad_page": ("页码或条数不正确", "Bad page or rows"),
    "unknown_model": ("模型不存在", "Unknown model"),
    "unknown_sn": ("序列号不存在", "Unknown serial number"),
    "no_alias": ("缺少打印机名称", "Printer name missing"),
    "bound_already": ("该打印机已被绑定", "This printer is bound already"),
    "not_bound": ("该打印机未绑定到此用户", "This printer is not bound to this user"),
    "unknown_printer": ("打印机不存在", "Unknown printer"),
}


class Fail(Exception):
    """Ends a call with success false and the message of its key."""


def need(ok, key):
    if not ok:
        raise Fail(key)


def text(m, key, en):
    """A model's text in the request's language: name/enName, description/enDescription."""
    return m["en" + key[0].upper() + key[1:]] if en else m[key]


def img(base, name):
    return base + "/images/" + name + ".png"


def png(name):
    """A 96x96 PNG of one colour taken from the name."""
    c = zlib.crc32(name.encode())
    w = h = 96
    raw = (b"\0" + bytes([60 + (c & 127), 60 + (c >> 8 & 127), 60 + (c >> 16 & 127)]) * w) * h

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def file_body(m, f):
    """A model file: one brick face as ASCII STL, or a short G-code."""
    if f["fileExt"] == ".stl":
        return ("solid m%s\n facet normal 0 0 1\n  outer loop\n   vertex 0 0 0\n   vertex 8 0 0\n"
                "   vertex 0 8 0\n  endloop\n endfacet\nendsolid m%s\n" % (m["id"], m["id"])).encode()
    return ("; %s\nG28\nG1 Z0.2 F1200\nG1 X8 Y0 E1\nG1 X0 Y8 E2\n" % m["enName"]).encode()


def user(p):
    uid = p.get("userId", "")
    with lock:
        need(uid in users.values(), "unknown_user")
    return uid


def register(p, en, base):
    name = p.get("username", "")
    need(name, "no_username")
    with lock:
        uid = users.setdefault(name, str(uuid.uuid4()))
    return {"success": True, "info": {"id": uid}}


def model_library(p, en, base):
    return {"success": True, "rows": {"modelTypes": DATA["modelTypes"]}}


def list_models(p, en, base):
    tid = p.get("secondModelTypeId", "")
    need(tid in TYPE_IDS, "unknown_type")
    try:
        page, rows = int(p.get("page", "1")), int(p.get("rows", "12"))
    except ValueError:
        raise Fail("bad_page")
    need(page >= 1 and rows >= 1, "bad_page")
    models = [m for m in DATA["models"] if m["typeId"] == tid][(page - 1) * rows:page * rows]
    return {"success": True, "page": page, "rows": [
        {"id": m["id"], "name": text(m, "name", en), "smallImagePath": img(base, m["images"][0]),
         "description": text(m, "description", en), "createTime": m["time"][:10]} for m in models]}


def model_details(p, en, base):
    m = MODELS.get(p.get("modelId", ""))
    need(m, "unknown_model")
    return {"success": True, "rows": {
        "id": m["id"], "name": text(m, "name", en), "uploadTime": m["time"],
        "description": text(m, "description", en),
        "modelImages": [{"bigPath": img(base, n)} for n in m["images"]],
        "modelFiles": [{"id": f["id"], "fileName": f["fileName"], "fileExt": f["fileExt"],
                        "fileSize": "%d B" % len(file_body(m, f)), "path": base + "/files/" + f["fileName"]}
                       for f in m["files"]]}}


def bound_printers(p, en, base):
    uid = user(p)
    with lock:
        mine = [(s, alias) for s, (owner, alias) in bindings.items() if owner == uid]
    return {"success": True, "rows": [
        {"printerId": PRINTERS[s]["printerId"], "printerSerialNumber": s, "printerAlias": alias,
         "printerTypeName": PRINTERS[s]["typeName"], "manufacturerName": PRINTERS[s]["manufacturerName"],
         "printerTypeImage": img(base, PRINTERS[s]["image"]), "status": PRINTERS[s]["state"] != "Offline"}
        for s, alias in mine]}


def brand_info(p, en, base):
    pr = PRINTERS.get(p.get("printerSerialNumber", ""))
    need(pr, "unknown_sn")
    return {"success": True, "rows": {"printerSerialNumber": pr["printerSerialNumber"],
                                      "typeName": pr["typeName"], "manufacturerName": pr["manufacturerName"]}}


def bind(p, en, base):
    uid, sn, alias = user(p), p.get("printerSerialNumber", ""), p.get("printerAlias", "")
    need(sn in PRINTERS, "unknown_sn")
    need(alias, "no_alias")
    with lock:
        need(sn not in bindings, "bound_already")
        bindings[sn] = (uid, alias)
    return {"success": True}


def unbind(p, en, base):
    uid, sn = user(p), p.get("printerSerialNumber", "")
    with lock:
        need(bindings.get(sn, ("",))[0] == uid, "not_bound")
        del bindings[sn]
    return {"success": True}


def printer_status(p, en, base):
    uid = user(p)
    pr = next((x for x in DATA["printers"] if x["printerId"] == p.get("printerId")), None)
    need(pr, "unknown_printer")
    with lock:
        need(bindings.get(pr["printerSerialNumber"], ("",))[0] == uid, "not_bound")
    return {"success": True, "rows": {"printerId": pr["printerId"], "stateStr": pr["state"]}}


CALLS = {  # path -> (method, function)
    "/mobile/registerorlogin": ("POST", register),
    "/mobile/listmodellibrary": ("GET", model_library),
    "/mobile/listmodels": ("GET", list_models),
    "/mobile/listmodeldetails": ("GET", model_details),
    "/mobile/listuserbindedprinters": ("GET", bound_printers),
    "/mobile/listprinterbrandinfo": ("GET", brand_info),
    "/mobile/bindprinter": ("POST", bind),
    "/mobile/unbindprinter": ("POST", unbind),
    "/mobile/listprinterstatus": ("GET", printer_status),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer("GET", urlsplit(self.path).query)

    def do_POST(self):
        # Form bodies are application/x-www-form-urlencoded
        self.answer("POST", self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8"))

    def answer(self, method, query):
        path = urlsplit(self.path).path
        p = {k: v[0] for k, v in parse_qs(query).items()}
        base = "http://" + self.headers.get("Host", "%s:%d" % self.server.server_address)
        if method == "GET" and path.startswith("/images/") and path[8:-4] in IMAGES and path.endswith(".png"):
            return self.send(200, "image/png", png(path[8:-4]))
        if method == "GET" and path.startswith("/files/") and path[7:] in FILES:
            return self.send(200, "application/octet-stream", file_body(*FILES[path[7:]]))
        if path not in CALLS:
            return self.send(404, "text/plain", b"not found")
        if CALLS[path][0] != method:
            return self.send(405, "text/plain", b"method not allowed")
        en = p.get("locale") != "zh_CN"
        try:
            reply = CALLS[path][1](p, en, base)
        except Fail as e:
            reply = {"success": False, "msg": MSG[e.args[0]][1 if en else 0]}
        self.send(200, "application/json;charset=utf-8", json.dumps(reply, ensure_ascii=False).encode("utf-8"))

    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("server stand-in on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
