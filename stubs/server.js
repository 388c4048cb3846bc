// Stand-in for the real external events server, which cannot be had here. It serves the GraphQL
// schema that the client's operations select: queries and mutations over HTTP POST, subscriptions
// over a websocket that speaks the `graphql-ws` subprotocol. Events and durable subscriptions live
// in memory; events enter through POST /events (the real server makes them from its users' changes).
//
//   node stubs/server.js --port PORT --user NAME:PASSWORD [--user NAME:PASSWORD ...]
'use strict';

const http = require('http');
const { WebSocketServer, WebSocket } = require('ws');
const { buildSchema, graphql, parse, subscribe, validate } = require('graphql');

const schema = buildSchema(`
  scalar GID
  scalar Long
  scalar Timestamp

  enum ExternalEventEntityStatus { CREATED UPDATED DELETED }
  enum SubscriptionStatus { OFFLINE ONLINE }

  type ExternalEvent {
    id: Long
    timestamp: Timestamp
    entityId: GID
    entityType: String!
    entityStatus: ExternalEventEntityStatus!
  }

  type ExternalEvents { events: [ExternalEvent!]! }

  type ExternalEventsSubscriptionStatus {
    subscriptionId: GID!
    undeliveredEventCount: Int!
    status: SubscriptionStatus!
  }

  type Query {
    _externalEventsSubscriptionStatus(subscriptionId: GID!): ExternalEventsSubscriptionStatus
  }

  type Mutation {
    _acknowledgeExternalEvents(subscriptionId: GID!, lastEventId: Long!): Boolean
    _unsubscribeExternalEvents(subscriptionId: GID!): Boolean
  }

  type Subscription {
    _externalEvents(subscriptionId: GID!, entityId: GID, entityAncestorId: GID, entityType: String, ackLimit: Int!,
        chunkSize: Int, chunkMaxDelay: Int, excludeOwnModifications: Boolean): ExternalEvents
  }
`);

const users = new Map();
let port = 0;
const argv = process.argv.slice(2);
for (let i = 0; i < argv.length; i += 2) {
  if (argv[i] === '--port') {
    port = Number(argv[i + 1]);
  } else if (argv[i] === '--user') {
    const [name, ...password] = argv[i + 1].split(':');
    users.set(name, password.join(':'));
  } else {
    console.error('usage: node server.js --port PORT --user NAME:PASSWORD [--user NAME:PASSWORD ...]');
    process.exit(2);
  }
}

let lastEventId = 0;
// Subscription id -> { args, user, held, sent, online, timer }. `held` are the events not yet
// acknowledged, in order; the first `sent` of them went out since the latest start; `online` is the
// stream of the websocket operation that runs for it, or null.
const subscriptions = new Map();

// Returns the user name for a `Basic` authorization value with known credentials, else null.
function authenticate(authorization) {
  const [scheme, encoded] = String(authorization || '').split(' ');
  if (scheme !== 'Basic' || !encoded) return null;
  const decoded = Buffer.from(encoded, 'base64').toString('utf8');
  const colon = decoded.indexOf(':');
  const name = decoded.slice(0, colon);
  return colon > 0 && users.get(name) === decoded.slice(colon + 1) ? name : null;
}

function knownSubscription(subscriptionId) {
  const subscription = subscriptions.get(subscriptionId);
  if (!subscription) throw new Error(`Unknown subscription ${subscriptionId}`);
  return subscription;
}

function matches({ args, user }, event) {
  return (args.entityId == null || args.entityId === event.entityId)
      && (args.entityAncestorId == null || event.ancestorIds.includes(args.entityAncestorId))
      && (args.entityType == null || args.entityType === event.entityType)
      && !(args.excludeOwnModifications && event.author === user);
}

// Sends the held events that are due, never more than ackLimit unacknowledged at once.
function sendDue(subscription) {
  clearTimeout(subscription.timer);
  subscription.timer = null;
  if (!subscription.online) return;
  const { ackLimit, chunkSize } = subscription.args;
  const limit = Math.min(subscription.held.length, ackLimit);
  while (subscription.sent < limit) {
    const end = chunkSize ? Math.min(limit, subscription.sent + chunkSize) : limit;
    subscription.online.push({ _externalEvents: { events: subscription.held.slice(subscription.sent, end) } });
    subscription.sent = end;
  }
}

// With chunkMaxDelay, waits up to that long after a new event, unless a full chunk is waiting.
function scheduleSend(subscription) {
  const { chunkSize, chunkMaxDelay } = subscription.args;
  if (!chunkMaxDelay || (chunkSize && subscription.held.length - subscription.sent >= chunkSize)) {
    sendDue(subscription);
  } else if (!subscription.timer) {
    subscription.timer = setTimeout(() => sendDue(subscription), chunkMaxDelay);
  }
}

function publish({ entityId, entityType, entityStatus, ancestorIds }, author) {
  const event = {
    id: ++lastEventId, timestamp: new Date().toISOString(), entityId, entityType, entityStatus,
    ancestorIds: ancestorIds || [], author
  };
  for (const subscription of subscriptions.values()) {
    if (matches(subscription, event)) {
      subscription.held.push(event);
      scheduleSend(subscription);
    }
  }
  return event;
}

// The source stream of one running subscription operation: values pushed here are read by
// graphql's subscribe, which executes the document on each.
function eventStream(onClose) {
  const pending = [];
  const readers = [];
  let ended = false;
  const end = () => {
    if (ended) return;
    ended = true;
    readers.splice(0).forEach((read) => read({ value: undefined, done: true }));
    onClose();
  };
  return {
    push(value) {
      if (readers.length) readers.shift()({ value, done: false });
      else pending.push(value);
    },
    end,
    next() {
      if (pending.length) return Promise.resolve({ value: pending.shift(), done: false });
      if (ended) return Promise.resolve({ value: undefined, done: true });
      return new Promise((read) => readers.push(read));
    },
    return() {
      end();
      return Promise.resolve({ value: undefined, done: true });
    },
    [Symbol.asyncIterator]() {
      return this;
    }
  };
}

const root = {
  _externalEventsSubscriptionStatus({ subscriptionId }) {
    const subscription = subscriptions.get(subscriptionId);
    return subscription && {
      subscriptionId,
      undeliveredEventCount: subscription.held.length,
      status: subscription.online ? 'ONLINE' : 'OFFLINE'
    };
  },

  _acknowledgeExternalEvents({ subscriptionId, lastEventId }) {
    const subscription = knownSubscription(subscriptionId);
    const kept = subscription.held.filter((event) => event.id > lastEventId);
    subscription.sent = Math.max(0, subscription.sent - (subscription.held.length - kept.length));
    subscription.held = kept;
    sendDue(subscription);
    return true;
  },

  _unsubscribeExternalEvents({ subscriptionId }) {
    const subscription = knownSubscription(subscriptionId);
    subscriptions.delete(subscriptionId);
    if (subscription.online) subscription.online.end();
    return true;
  },

  // Called by graphql's subscribe on `start`: creates the subscription or takes over its latest
  // filters and limits, and sends its held events again from the first unacknowledged one.
  _externalEvents(args, { user }) {
    let subscription = subscriptions.get(args.subscriptionId);
    if (!subscription) {
      subscription = { held: [], timer: null };
      subscriptions.set(args.subscriptionId, subscription);
    }
    if (subscription.online) subscription.online.end();
    const stream = eventStream(() => {
      if (subscription.online === stream) subscription.online = null;
    });
    Object.assign(subscription, { args, user, sent: 0, online: stream });
    sendDue(subscription);
    return stream;
  }
};

function reply(response, status, body) {
  response.writeHead(status, { 'content-type': 'application/json' });
  response.end(JSON.stringify(body));
}

const server = http.createServer((request, response) => {
  const user = authenticate(request.headers.authorization);
  if (!user) return reply(response, 401, { message: 'Unauthorized' });
  if (request.method !== 'POST') return reply(response, 405, { message: 'Use POST' });
  const chunks = [];
  request.on('data', (chunk) => chunks.push(chunk));
  request.on('end', async () => {
    let body;
    try {
      body = JSON.parse(Buffer.concat(chunks).toString('utf8'));
    } catch (e) {
      return reply(response, 400, { message: e.message });
    }
    if (request.url === '/events') {
      if (!Array.isArray(body)) return reply(response, 400, { message: 'Expected a JSON array of events' });
      return reply(response, 200, body.map((event) => publish(event, user)));
    }
    reply(response, 200, await graphql({
      schema, source: body.query, rootValue: root, contextValue: { user },
      variableValues: body.variables, operationName: body.operationName
    }));
  });
});

// The upgrade is refused when it carries wrong credentials; without any, connection_init decides.
const webSocketServer = new WebSocketServer({
  server,
  handleProtocols: (protocols) => (protocols.has('graphql-ws') ? 'graphql-ws' : false),
  verifyClient: ({ req }, done) => {
    const authorization = req.headers.authorization;
    if (!authorization || authenticate(authorization)) done(true);
    else done(false, 401, 'Unauthorized');
  }
});

webSocketServer.on('connection', (socket) => {
  let user = null;
  let keepAlive = null;
  const operations = new Map();
  const send = (type, id, payload) => {
    if (socket.readyState === WebSocket.OPEN) socket.send(JSON.stringify({ type, id, payload }));
  };

  async function start(id, { query, variables, operationName }) {
    if (!user) return send('error', id, { message: 'Unauthorized' });
    let result;
    try {
      const document = parse(query);
      const errors = validate(schema, document);
      if (errors.length) return send('error', id, errors[0]);
      result = await subscribe({ schema, document, rootValue: root, contextValue: { user }, variableValues: variables, operationName });
    } catch (e) {
      return send('error', id, { message: e.message });
    }
    if (!result[Symbol.asyncIterator]) return send('error', id, result.errors[0]);
    operations.set(id, result);
    for await (const data of result) send('data', id, data);
    // Ended here (unsubscribed or taken over), not stopped by the client.
    if (operations.get(id) === result) {
      operations.delete(id);
      send('complete', id);
    }
  }

  function stop(id) {
    const operation = operations.get(id);
    operations.delete(id);
    if (operation) operation.return();
  }

  socket.on('message', (raw) => {
    let message;
    try {
      message = JSON.parse(raw);
    } catch (e) {
      return send('error', undefined, { message: e.message });
    }
    switch (message.type) {
      case 'connection_init':
        user = authenticate(message.payload && message.payload.authorization);
        if (!user) return send('connection_error', undefined, { message: 'Unauthorized' });
        send('connection_ack');
        send('ka');
        keepAlive = setInterval(() => send('ka'), 1000);
        return;
      case 'start':
        return start(message.id, message.payload || {});
      case 'stop':
        return stop(message.id);
      case 'connection_terminate':
        return socket.close();
    }
  });

  socket.on('close', () => {
    clearInterval(keepAlive);
    [...operations.keys()].forEach(stop);
  });
});

server.listen(port, '127.0.0.1', () => {
  const address = `127.0.0.1:${server.address().port}`;
  console.log(`Events server stub ready on http://${address}/graphql and ws://${address}/graphql`);
});
