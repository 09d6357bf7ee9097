#!/usr/bin/env python3
"""Stand-in for the web sites that the programs of package admin visit, which this machine can't reach.

One HTTP server that is the browser's proxy (stubs/chromedriver points Chrome at it). It serves each site by
its host name, with only the pages and elements the programs use; other hosts get 404. For the hosts that
Chrome reaches over https it answers CONNECT and serves the requests inside TLS, with a certificate that
stubs/run makes in run/. Settings are environment variables: SITES_PORT (default 8421).
"""
import html
import http.server
import os
import ssl
from urllib.parse import parse_qs, urlsplit

RUN = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "run")


class Handler(http.server.BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_CONNECT(self):
        if self.path.split(":")[0] not in SITES:
            return self.page("Not Found", "<h1>Not Found</h1>", 404)
        self.send_response(200)
        self.end_headers()
        self.connection = TLS.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = self.connection.makefile("wb", buffering=0)
        self.close_connection = False

    def do_GET(self):
        url = urlsplit(self.path)
        self.host = url.hostname or self.headers.get("Host", "").split(":")[0]
        self.form = parse_qs(url.query)
        if self.command == "POST":
            length = int(self.headers.get("Content-Length", 0))
            self.form.update(parse_qs(self.rfile.read(length).decode()))
        site = SITES.get(self.host)
        if site is None:
            return self.page("Not Found", "<h1>Not Found</h1>", 404)
        site(self, url.path)

    do_POST = do_GET

    def value(self, name):
        return self.form.get(name, [""])[0]

    def page(self, title, body, status=200, headers=()):
        data = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body>%s</body></html>"
                % (html.escape(title), body)).encode()
        self.send_response(status)
        for header in headers:
            self.send_header(*header)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def google(req, path):
    if path == "/search":
        query = req.value("q")
        key = squeeze(query)
        found = "".join("<div><a href='%s'><h3>%s</h3></a><p>%s</p></div>" % (url, title, snippet)
                        for title, url, snippet in PAGES if key in squeeze(title + snippet))
        return req.page(query + " - Google Search", SEARCH % html.escape(query, True)
                        + (found or "<p>Your search did not match any documents.</p>"))
    req.page("Google", SEARCH % "")


def squeeze(text):
    return "".join(c for c in text.lower() if c.isalnum())


SEARCH = "<form action='/search'><input name='q' value='%s' autofocus><input type='submit' value='Google Search'></form>"
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "pages.tsv"), encoding="utf-8") as f:
    PAGES = [html.escape(line.rstrip("\n")).split("\t") for line in f if line.strip()]

SITES = {"www.google.com": google}

if __name__ == "__main__":
    TLS = ssl.create_default_context(ssl.Purpose.CLIENT_AUTH)
    TLS.load_cert_chain(os.path.join(RUN, "site.pem"), os.path.join(RUN, "site.key"))
    server = http.server.ThreadingHTTPServer(("127.0.0.1", int(os.environ.get("SITES_PORT", "8421"))), Handler)
    server.serve_forever()
