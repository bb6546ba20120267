# Stand-in for the game's servers (reminder list, gifts, events): answers LocalNotificationTask,
# GCMIntentService's gift check/claim and JuneLoggable's event sync from data.json, on 127.0.0.1.
# Usage: python3 game_server.py [port] [data.json]; port 0 picks a free port; prints "PORT <n>".
# GET /events returns the events received so far.
import json, os, signal, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

data = json.load(open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
claimed = set()
events = []
lock = threading.Lock()


def check(req):
	di = str(req["di"])
	return {"error": False, "gifts": [{"gi": str(g["gi"]), "hints": g["hints"]} for g in data["gifts"] if (di, str(g["gi"])) not in claimed]}


def claim(req):
	key = (str(req["di"]), str(req["gi"]))
	if key[1] not in [str(g["gi"]) for g in data["gifts"]] or key in claimed:
		return {"error": True}
	claimed.add(key)
	return {"error": False}


def sync(req):
	for e in req["payload"]["appmetricsevents"]:
		if e not in events:
			events.append(e)
	return {"error": False}


GETS = {
	"/guessthemovie/DB/GetLocalNotifVersion": lambda: {"last_updated": int(data["version"])},
	"/events": lambda: events,
}
POSTS = {
	"/guessthemovie/DB/ListLocalNotif": lambda req: {"uts": str(data["version"]), "ntf": [
		{"dur": n["dur"], "msg": n["msg"], "gift": n.get("gift", 0)} for n in data["notifications"]]},
	"/guessthemovie/Gift/Check": check,
	"/guessthemovie/Gift/Claim": claim,
	"/scores/sync": sync,
}


class Handler(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"

	def handle(self):
		try:
			super().handle()
		except ConnectionError:
			pass

	def answer(self, code, obj):
		body = json.dumps(obj).encode()
		self.send_response(code)
		self.send_header("Content-Type", "application/json")
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)

	def do_GET(self):
		f = GETS.get(self.path.split("?")[0])
		if not f:
			return self.answer(404, {"error": True})
		with lock:
			res = f()
		self.answer(200, res)

	def do_POST(self):
		f = POSTS.get(self.path.split("?")[0])
		raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
		if not f:
			return self.answer(404, {"error": True})
		try:
			req = json.loads(raw.decode("latin-1"))
			with lock:
				res = f(req)
		except (ValueError, KeyError, TypeError):
			return self.answer(400, {"error": True})
		self.answer(200, res)


def stop(*a):
	sys.exit(0)


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
signal.signal(signal.SIGTERM, stop)
signal.signal(signal.SIGINT, stop)
print("PORT %d" % server.server_address[1], flush=True)
try:
	server.serve_forever()
finally:
	server.server_close()
