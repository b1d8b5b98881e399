"""Stand-in of the song site (the real one can't be had here): python3 stubs/site.py PORT.

GET /wp-admin/admin-ajax.php?action=cma answers one line of JSON: &page=N gives page N of
posts.json (ten to a page), &pids=a,b those posts. Each pic is this server's /cover.png.
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
POSTS = json.load(open(os.path.join(HERE, "posts.json")))


class Site(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query, keep_blank_values=True)
        if url.path == "/cover.png":
            body = open(os.path.join(HERE, "cover.png"), "rb").read()
        elif url.path == "/wp-admin/admin-ajax.php" and query.get("action") == ["cma"]:
            if "pids" in query:
                posts = [p for p in POSTS if p["pid"] in query["pids"][0].split(",")]
            else:
                page = int(query.get("page", ["1"])[0])
                posts = POSTS[(page - 1) * 10:page * 10]
            cover = "http://%s/cover.png" % self.headers["Host"]
            body = (json.dumps([dict(p, pic=cover) for p in posts]) + "\n").encode()
        else:
            return self.send_error(404)
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Site).serve_forever()
