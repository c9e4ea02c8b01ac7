#!/usr/bin/env python3
"""Stand-in for the servers that Trackback calls (stockapp.example, stockrating.example and their
image hosts image.stockapp.example, image.stockrating.example), which can't be had here.

It computes the stock search, the rating summary and the rating list from stocks.json beside it,
and serves a plain blue placeholder image for the ad banner (the ad service is not rebuilt).
It listens on 127.0.0.1 port 80; the hosts file beside it points the four names there.
"""
import calendar, collections, json, os, struct, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "stocks.json"), encoding="utf-8") as f:
    STOCKS = json.load(f)["stocks"]
NEWEST = max(r["date"] for s in STOCKS for r in s["reports"])
PERIOD_MONTHS = {1: 1, 2: 3, 3: 6, 4: 12}  # filter type -> months before the newest report; 0 takes all
RATINGS = ["买入", "增持", "中性", "减持", "卖出"]


def months_before(date, months):
    y, m, d = map(int, date.split("-"))
    y, m = divmod(y * 12 + m - 1 - months, 12)
    return "%04d-%02d-%02d" % (y, m + 1, min(d, calendar.monthrange(y, m + 1)[1]))


def search(text):
    return ";".join(",".join([s["number"], s["name"], s["exchangeCenterCode"], s["exchangeCenterName"], s["code"]])
                    for s in STOCKS if s["number"].startswith(text)
                    or s["code"].lower().startswith(text.lower()) or text in s["name"])


def reports(stock, filter_type):
    since = months_before(NEWEST, PERIOD_MONTHS[filter_type]) if filter_type in PERIOD_MONTHS else ""
    return sorted((r for r in stock["reports"] if r["date"] >= since), key=lambda r: r["date"], reverse=True)


def summary(stock, reps):
    price = stock["price"]
    targets = [r["target"] for r in reps if r["target"] is not None]
    upsides = [round((t - price) * 100 / price, 2) for t in targets] if price else []
    most = collections.Counter(r["rating"] for r in reps).most_common(1)
    machine = [max(targets, default=None), min(targets, default=None),
               round(sum(targets) / len(targets), 2) if targets else None]
    machine += [sum(r["rating"] == rating for r in reps) for rating in RATINGS]
    machine += [len(reps), min(upsides, default=None), max(upsides, default=None)]
    return {stock["number"]: [stock["name"], price], "pj": most[0][0] if most else "", "machine": machine}


def page(reps, size, number):
    return {"list": [[r["rating"], r["previous"], r["institution"], r["target"], r["analyst"], r["id"], r["date"],
                      r["accuracy"]] for r in reps[(number - 1) * size:number * size]]}


def solid_png(width, height):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\0" + b"\x33\x66\xcc" * width) * height  # one solid blue, apart from the light page
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


BANNER = solid_png(320, 50)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        param = query.get("param", [""])[0]
        try:
            if url.path == "/ad/ad.jpg":
                return self.reply("image/png", BANNER)
            if url.path == "/servlet/code":
                return self.reply("text/plain; charset=utf-8", search(param.split(",", 1)[1].strip()).encode())
            if url.path == "/servlet/evaluat":
                code, number, filter_type, size, page_number = param.split(",")
                stock = next(s for s in STOCKS if s["exchangeCenterCode"] == code and s["number"] == number)
                reps = reports(stock, int(filter_type))
                method = query.get("method", [""])[0]
                body = summary(stock, reps) if method == "doInfo" else page(reps, int(size), int(page_number))
                return self.reply("application/json; charset=utf-8", json.dumps(body, ensure_ascii=False).encode())
        except (IndexError, ValueError, StopIteration):
            pass
        self.send_error(404)

    def reply(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
