// Stand-in for the game server (GameSettings.getBaseUrl()), on this machine only.
// HTTP: GET version (minimum version code), GET quick (pairs two players into a room), GET dismiss
// (leaves the waiting list). socket.io on the same port: room init, ready/start, and the game
// events passed to the other player of the room.
// Settings: GAME_PORT (38080), MIN_VERSION (26, the app's version code), QUICK_WAIT_MS (how long
// a quick request waits for an opponent before 404; 30000, under the client's 120 s read timeout),
// LOG_REQUESTS (when set, each HTTP request is written to stdout).
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const port = Number(process.env.GAME_PORT || 38080);
const minVersion = String(process.env.MIN_VERSION || 26);
const quickWaitMs = Number(process.env.QUICK_WAIT_MS || 30000);
const log = process.env.LOG_REQUESTS ? console.log : () => {};

let waiting = null;          // { user, res, timer }: the one player waiting for an opponent
const inRoom = new Map();    // player id -> room name
let roomCount = 0;

function send(res, status, body, type) {
  res.writeHead(status, { 'Content-Type': type || 'application/json' });
  res.end(body);
}

function userOf(query) {
  return {
    id: query.get('id'), name: query.get('name'), picPath: query.get('picPath'),
    profileType: Number(query.get('profileType')), coatId: Number(query.get('coatId')),
    uniformId: Number(query.get('uniformId')),
  };
}

// PartialOnlineMatchBean: room, player number, mode (GameMode.QUICK_GAME), opponent with its sha1.
function match(room, player, opponent) {
  const sha1 = crypto.createHash('sha1').update(JSON.stringify(opponent)).digest('hex');
  return JSON.stringify({ room, player, mode: 0, opponent: { data: opponent, sha1 } });
}

function quick(user, res) {
  if (inRoom.has(user.id)) return send(res, 400, '{"error":1}');
  if (waiting && waiting.user.id === user.id) return send(res, 400, '{"error":3}');
  if (waiting) {
    const first = waiting;
    waiting = null;
    clearTimeout(first.timer);
    const room = 'room' + (++roomCount);
    inRoom.set(first.user.id, room);
    inRoom.set(user.id, room);
    send(first.res, 200, match(room, 1, user));
    return send(res, 200, match(room, 2, first.user));
  }
  const entry = { user, res };
  res.on('close', () => { if (waiting === entry) { clearTimeout(entry.timer); waiting = null; } });
  entry.timer = setTimeout(() => {
    if (waiting === entry) waiting = null;
    send(res, 404, '');
  }, quickWaitMs);
  waiting = entry;
}

const server = http.createServer((req, res) => {
  log(req.method, req.url);
  const url = new URL(req.url, 'http://localhost');
  switch (url.pathname) {
    case '/version':
      return send(res, 200, minVersion, 'text/plain');
    case '/quick':
      return quick(userOf(url.searchParams), res);
    case '/dismiss':
      if (waiting && waiting.user.id === url.searchParams.get('id')) {
        clearTimeout(waiting.timer);
        send(waiting.res, 404, '');
        waiting = null;
      }
      return send(res, 200, '');
    default:
      return send(res, 404, '');
  }
});

const io = new Server(server);
const forwarded = ['game_message', 'game_pause', 'game_resume', 'abandon', 'game_end', 'game_load_failed'];

io.on('connection', (socket) => {
  // CompleteOnlineMatchInfo: room, player (1 or 2), player1, player2.
  socket.on('send_room_init', (json) => {
    const info = typeof json === 'string' ? JSON.parse(json) : json;
    const me = info.player === 1 ? info.player1 : info.player2;
    socket.data.room = info.room;
    socket.data.id = me && me.id;
    socket.join(info.room);
  });
  socket.on('game_ready', async () => {
    socket.data.ready = true;
    const sockets = await io.in(socket.data.room).fetchSockets();
    if (sockets.length === 2 && sockets.every((s) => s.data.ready)) io.in(socket.data.room).emit('game_start');
  });
  // Passed on as the event arrives: a plain handler would run a tick later, and an event sent just
  // before the client disconnects (game_end) would then be dropped.
  socket.onAny((event, ...args) => {
    if (forwarded.includes(event) && socket.data.room) socket.to(socket.data.room).emit(event, ...args);
  });
  socket.on('disconnect', () => {
    // The player has left the room; the id may join a new one.
    if (socket.data.id && inRoom.get(socket.data.id) === socket.data.room) inRoom.delete(socket.data.id);
  });
});

server.listen(port, '127.0.0.1');
