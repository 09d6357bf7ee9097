#!/usr/bin/env python3
"""Stand-in for the web sites that the programs of package admin visit, which this machine can't reach.

One HTTP server that is the browser's proxy (stubs/chromedriver points Chrome at it). It serves each site by
its host name, with only the pages and elements the programs use; other hosts get 404. For the hosts that
Chrome reaches over https it answers CONNECT and serves the requests inside TLS, with a certificate that
stubs/run makes in run/. Settings are environment variables: SITES_PORT (default 8421), FLIPKART_POPUP=0 (no login popup),
AMAZON_CAPTCHA=1 (a robot check first, its answer logged), MAIL_FILE (the mail it starts with, default stubs/mail.tsv).
"""
import html
import http.server
import os
import secrets
import ssl
import string
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, "..", "run")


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

    def cookie(self, name):
        cookies = dict(c.split("=", 1) for c in self.headers.get("Cookie", "").split("; ") if "=" in c)
        return cookies.get(name)

    def redirect(self, location, cookie=None):
        self.page("", "", 303, [("Location", location)] + ([("Set-Cookie", cookie + "; Path=/")] if cookie else []))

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
with open(os.path.join(HERE, "pages.tsv"), encoding="utf-8") as f:
    PAGES = [html.escape(line.rstrip("\n")).split("\t") for line in f if line.strip()]


def flipkart(req, path):
    popup = "<div style='position:fixed;inset:0;background:rgba(0,0,0,0.6)'><div style='margin:80px auto;width:400px;" \
        "background:#fff;padding:20px'>Login<button class='_2AkmmA _29YdH8' onclick='this.closest(\"div[style]\")" \
        ".parentNode.remove()'>&#x2715;</button></div></div>"
    slides = "".join("<div data-clone='%s' style='flex:0 0 800px;height:280px;background:%s'>%s</div>" % slide for slide in (
        ("true", "#fd6", "Offer 3"), ("false", "#8cf", "Offer 1"), ("false", "#9e9", "Offer 2"),
        ("false", "#fd6", "Offer 3"), ("true", "#8cf", "Offer 1")))
    req.page("Flipkart", "<div style='width:800px;overflow:hidden;will-change:transform'><div id='track' style='display:flex;"
             "transform:translate(-800px,0px);transition:transform 0.5s ease-in 0.2s'>%s</div></div>"
             "<script>let i = 1; setInterval(() => { i = i %% 3 + 1; track.style.transform = "
             "'translate(' + -800 * i + 'px,0px)'; }, 3000);</script>%s"
             % (slides, popup if os.environ.get("FLIPKART_POPUP") != "0" else ""))


def goindigo(req, path):
    req.page("IndiGo", "<style>input{display:none} label{position:relative;padding-left:24px;margin-right:20px}"
             "label::before{content:'';position:absolute;left:0;width:14px;height:14px;border:2px solid rgb(128, 128, 128);"
             "border-radius:50%}input:checked+label::before{border-color:rgb(0, 102, 204)}</style>"
             "<input type='radio' name='trip' id='oneWay' checked><label for='oneWay'>One Way</label>"
             "<input type='radio' name='trip' id='roundTrip'><label for='roundTrip'>Round Trip</label>")


def account(req, path, button):
    """The sign-in steps that both mail sites share: any user name, any non-empty password."""
    if path == "/password":
        req.page("Sign in", "<form method='post' action='/signin'><input type='hidden' name='username' value='%s'>"
                 "<input type='password' name='password' aria-label='Enter your password'>%s</form>"
                 % (html.escape(req.value("username"), True), button))
    elif path == "/signin" and req.value("username") and req.value("password"):
        req.redirect("/mail", "user=" + req.value("username"))
    elif path == "/signout":
        req.redirect("/", "user=; Max-Age=0")
    else:
        return False
    return True


def yahoomail(req, path):
    user = req.cookie("user")
    if account(req, path, "<button>Next</button>"):
        return
    if path == "/login":
        return req.page("Yahoo", "<form action='/password'><input name='username'><input type='submit' value='Next'></form>")
    if not user:
        return req.page("Yahoo Mail", "<a href='/login'><span>Sign in</span></a>")
    if path == "/send":
        deliver(req.value("to"), user + "@yahoo.com", req.value("subject"))
        return req.page("Sent", "")
    content = "<p>%s@yahoo.com</p>" % html.escape(user)
    if path == "/compose":
        content = COMPOSE
    # the notice sits where the program looks for it: //body/div/div/div/div/div[5], then div/div/div/div[2]/span
    req.page("Yahoo Mail", "<div><div><div><div><div><img alt='Profile image' width='32' height='32' "
             "style='background:#6001d2' onclick='menu.hidden = false'>%s</div><div><a href='/compose'>Compose</a></div>"
             "<div>%s</div><div></div><div id='notice' hidden><div><div><div><div>Notice</div><div><span>"
             "Your message has been sent.</span></div></div></div></div></div></div></div></div></div>" % (MENU, content))


def gmail(req, path):
    user = req.cookie("user")
    if account(req, path, "<button><span>Next</span></button>"):
        return
    if not user or path not in ("/mail", "/read"):
        return req.page("Gmail", "<form action='/password' novalidate><input type='email' name='username' "
                        "aria-label='Email or phone'><button><span>Next</span></button></form>")
    mails = MAIL.get(user + "@mail.example", [])
    if path == "/read":
        for mail in mails:
            if mail["id"] == int(req.value("id")):
                mail["unread"] = False
        return req.page("Read", "")
    page = int(req.value("page") or 0)
    rows = "".join(ROW % ((("zE", UNREAD) if mail["unread"] else ("yO", READ)) + (
        mail["id"], html.escape(mail["from"], True), html.escape(mail["from"].split("@")[0]), html.escape(mail["subject"])))
        for mail in mails[page * ROWS:page * ROWS + ROWS])
    older = "<div aria-disabled='true'>Older</div>" if page * ROWS + ROWS >= len(mails) else \
        "<div aria-disabled='false' onclick=\"location = '/mail?page=%d'\">Older</div>" % (page + 1)
    # the mail list is the page's seventh table, as on the real site
    req.page("Inbox - %s@mail.example - Gmail" % user,
             "<a aria-label='Google Account: %s' href='#' onclick='menu.hidden = false'>%s</a>%s<div><a href='/mail'>Inbox"
             "</a><div style='min-height:1em'>%s</div></div>%s<span class='Di'><div>Newer</div><div>Page %d</div>%s</span>"
             "<table><tbody>%s</tbody></table><script>function read(row, id) { fetch('/read?id=' + id, {method: 'POST'}); "
             "row.className = 'zA yO'; row.style.backgroundColor = '%s'; }</script>" % (html.escape(user), html.escape(user), MENU,
             sum(mail["unread"] for mail in mails) or "", "<table></table>" * 6, page + 1, older, rows, READ))


def amazon(req, path):
    if path == "/validate":
        if CHECKS.pop(req.value("check"), None) == req.value("answer").upper():
            return req.redirect("/", "checked=1")
        return req.redirect("/")
    if path == "/" and os.environ.get("AMAZON_CAPTCHA") == "1" and not req.cookie("checked"):
        check, answer = secrets.token_hex(8), "".join(secrets.choice(string.ascii_uppercase) for _ in range(6))
        CHECKS[check] = answer
        req.log_message("robot check %s: %s", check, answer)
        return req.page("Amazon.in", "<h4>Enter the characters you see below</h4><div style='font:italic 32px serif;"
                        "letter-spacing:6px'>%s</div><form action='/validate'><input type='hidden' name='check' value='%s'>"
                        "<input id='captchacharacters' name='answer'><button>Continue shopping</button></form>" % (answer, check))
    if path == "/register":
        return req.page("Amazon Registration", "<h1>Create Account</h1><form><input type='text' name='name' placeholder="
                        "'Your name'><input type='tel' name='phone' placeholder='Mobile number'><input type='email' "
                        "name='email' placeholder='Email'><input type='password' name='password' placeholder='Password'>"
                        "<input type='text' name='referrer' style='display:none'><input type='email' name='secondary' "
                        "style='display:none'><input type='submit' value='Continue'></form>")
    req.page("Amazon.in", "<div>New customer? <a href='/register'>Start here.</a></div>")


def deliver(to, sender, subject, unread=True):
    global NEXT_ID
    NEXT_ID += 1
    MAIL.setdefault(to, []).insert(0, {"id": NEXT_ID, "from": sender, "subject": subject, "unread": unread})


MENU = "<div id='menu' hidden><a href='/signout'><span>Sign out</span></a></div>"
COMPOSE = ("<input id='to' placeholder='To'><input aria-label='Subject' id='subject' placeholder='Subject'>"
           "<div id='message' contenteditable='true' aria-label='Message body' style='min-height:80px'></div><span "
           "onclick='send()'>Send</span><script>function send() { fetch('/send', {method: 'POST', body: new "
           "URLSearchParams({to: to.value, subject: subject.value})}).then(sent => notice.hidden = !sent.ok); }</script>")
ROW = ("<tr class='zA %s' style='background-color:%s' onclick='read(this, %d)'><td><input type='checkbox'></td><td></td>"
       "<td></td><td></td><td><div><span><span email='%s'>%s</span></span></div></td><td>%s</td></tr>")
UNREAD, READ, ROWS = "rgba(255, 255, 255, 0.9)", "rgba(242, 245, 245, 0.8)", 5
MAIL, NEXT_ID, CHECKS = {}, 0, {}
with open(os.environ.get("MAIL_FILE", os.path.join(HERE, "mail.tsv")), encoding="utf-8") as f:
    for line in f:
        to, sender, subject, unread = line.rstrip("\n").split("\t")
        deliver(to, sender, subject, unread == "1")

SITES = {"www.google.com": google, "www.flipkart.com": flipkart, "www.goindigo.in": goindigo,
         "www.yahoomail.com": yahoomail, "www.gmail.com": gmail, "www.amazon.in": amazon}

if __name__ == "__main__":
    TLS = ssl.create_default_context(ssl.Purpose.CLIENT_AUTH)
    TLS.load_cert_chain(os.path.join(RUN, "site.pem"), os.path.join(RUN, "site.key"))
    server = http.server.ThreadingHTTPServer(("127.0.0.1", int(os.environ.get("SITES_PORT", "8421"))), Handler)
    server.serve_forever()
