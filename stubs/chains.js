// Stand-ins for the chain data services that no registry serves, all rendered from one ledger:
//   Omni Core JSON-RPC (UsdtRpcSource), a USDT data HTTP API (UsdtThirdpartySource), an aggregated
//   chain data HTTP API (EtcJhSource, EosJhSource), a BCB data HTTP API (BcbThirdpartySource), a
//   VeChain node's REST API (VetRpcSource) and rippled JSON-RPC (XrpThirdpartySource).
// The ledger (CHAIN_LEDGER, default /tmp/altetor-ledger.json) is read on every request:
//   { "<CHAIN>": { "coinType": "0x3D",   aggregated API only: the hex coin type of its paths
//                  "decimals": 18,       raw amount = amount * 10^decimals
//                  "contracts": { "<BCB contract>": 6 },  BCB: a contract's own decimals, in place of "decimals"
//                  "symbol": "EOS",      marks an EOS-style chain on the aggregated API: its quantities
//                  "blocks": [ { "number": 7, "time": <unix seconds>,
//                                "txs": [ { "hash", "from", "to", "amount" (coin units), "contract"
//                                           (Omni property id, EOS or BCB contract), "memo",
//                                           "status": "ok" | "failed", "validated" (XRP),
//                                           "output" (VET) } ] } ],
//                  "pageSize": 2 } }      XRP: entries per account_tx page when the request sets no limit
// Entries that share a hash in one block are one transaction's outputs (VET) or records (BCB);
// VET entries of one hash with the same "output" are the transfers of one output.
// Omni and the USDT API serve the chain USDT; VET, XRP and BCB the chains of those names.
// Ports: OMNI_PORT 18106 (user OMNI_USER, password OMNI_PASSWORD), USDT_API_PORT 18102, JH_PORT
// 18101, BCB_PORT 18103, VET_PORT 18104, XRP_PORT 18105; all on 127.0.0.1.
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');

const env = (name, fallback) => process.env[name] || fallback;
const LEDGER = env('CHAIN_LEDGER', '/tmp/altetor-ledger.json');
const OMNI_AUTH = 'Basic ' + Buffer.from(`${env('OMNI_USER', 'altetor')}:${env('OMNI_PASSWORD', 'altetor-omni')}`).toString('base64');

const load = () => (fs.existsSync(LEDGER) ? JSON.parse(fs.readFileSync(LEDGER, 'utf8')) : {});

function chain(name, ledger = load()) {
  const c = ledger[name] || {};
  const blocks = (c.blocks || []).slice().sort((a, b) => a.number - b.number);
  const txs = [];
  for (const block of blocks) {
    block.hash = '0x' + crypto.createHash('sha256').update(`${name}:${block.number}`).digest('hex');
    (block.txs || []).forEach((tx, index) => txs.push({ ...tx, block, index }));
  }
  return { ...c, name, blocks, txs, tip: blocks.length ? blocks[blocks.length - 1].number : 0 };
}
const block = (c, n) => c.blocks.find((b) => b.number === Number(n));
const byHash = (c, hash) => c.txs.filter((t) => t.hash === hash);
const inBlock = (c, b) => c.txs.filter((t) => t.block === b);
const ok = (t) => (t.status || 'ok') === 'ok';

// coin units as text -> integer units as BigInt
function raw(amount, decimals) {
  const [whole, fraction = ''] = String(amount).split('.');
  return BigInt(whole + fraction.padEnd(decimals, '0').slice(0, decimals));
}
const hex = (n) => '0x' + BigInt(n).toString(16);
const utc = (seconds) => new Date(seconds * 1000).toISOString();
const fixed = (amount, decimals) => {
  const units = raw(amount, decimals).toString().padStart(decimals + 1, '0');
  return decimals ? `${units.slice(0, -decimals)}.${units.slice(-decimals)}` : units;
};

// ---- Omni transactions (Omni RPC and the USDT API send the same shape)
function omniTx(c, t) {
  return {
    txid: t.hash, fee: '0.00010000', sendingaddress: t.from, referenceaddress: t.to, ismine: false, version: 0,
    type_int: 0, type: 'Simple Send', propertyid: Number(t.contract || 31), propertyname: 'TetherUS', divisible: true,
    amount: fixed(t.amount, c.decimals ?? 8), valid: ok(t), blockhash: t.block.hash, blocktime: t.block.time,
    positioninblock: t.index, block: t.block.number, confirmations: c.tip - t.block.number + 1,
  };
}

function omniRpc(req, body) {
  if (req.headers.authorization !== OMNI_AUTH) return [401, { error: 'unauthorized' }];
  const { id, method, params = [] } = JSON.parse(body);
  const c = chain('USDT');
  const answer = (result) => [200, { jsonrpc: '2.0', id, result, error: null }];
  const error = (code, message) => [200, { jsonrpc: '2.0', id, result: null, error: { code, message } }];
  switch (method) {
    case 'omni_getinfo': return answer({ block: c.tip, blocktime: c.tip ? block(c, c.tip).time : 0 });
    case 'omni_listblocktransactions': {
      if (params.length !== 1) return error(-1, 'omni_listblocktransactions index');
      const b = block(c, params[0]);
      if (!b) return error(-8, 'Cannot get block ' + params[0]);
      return answer(inBlock(c, b).map((t) => t.hash));
    }
    case 'omni_gettransaction': {
      const [t] = byHash(c, params[0]);
      return t ? answer(omniTx(c, t)) : error(-5, 'No information available about transaction');
    }
    default: return error(-32601, 'Method not found');
  }
}

function usdtApi(url) {
  const c = chain('USDT');
  let m;
  if (url.pathname === '/v1/transaction/blocks/last') return [200, { latest: c.tip }];
  if ((m = /^\/v1\/transaction\/block\/(\d+)$/.exec(url.pathname))) {
    const b = block(c, m[1]);
    return b ? [200, { transactions: inBlock(c, b).map((t) => omniTx(c, t)) }] : [404, { error: 'no such block' }];
  }
  if ((m = /^\/v1\/transaction\/tx\/([^/]+)$/.exec(url.pathname))) {
    const [t] = byHash(c, m[1]);
    return t ? [200, omniTx(c, t)] : [404, { error: 'no such transaction' }];
  }
  return [404, { error: 'no such path' }];
}

// ---- aggregated chain data API: {code, result}; ETC as Ethereum transactions, EOS as transfers
function jhChain(coinType) {
  const ledger = load();
  const name = Object.keys(ledger).find((k) => String(ledger[k].coinType).toUpperCase() === coinType.toUpperCase());
  return name && chain(name, ledger);
}

function ethTx(c, t) {
  return {
    hash: t.hash, nonce: '0x0', blockHash: t.block.hash, blockNumber: hex(t.block.number), transactionIndex: hex(t.index),
    from: t.from, to: t.to, value: hex(raw(t.amount, c.decimals ?? 18)), gasPrice: '0x3b9aca00', gas: '0x5208',
    input: t.input || '0x',
  };
}

function eosTrx(c, t) {
  const quantity = `${fixed(t.amount, c.decimals ?? 4)} ${c.symbol || 'EOS'}`;
  return {
    id: t.hash, block_num: t.block.number, block_time: utc(t.block.time).slice(0, -1),
    trx: {
      receipt: { status: ok(t) ? 'executed' : 'hard_fail' },
      trx: { actions: [{ account: t.contract, name: t.action || 'transfer', data: { from: t.from, to: t.to, quantity, memo: t.memo || '' } }] },
    },
  };
}

function eosTransfer(c, t) {
  return {
    txHash: t.hash, conAddr: t.contract, blockN: t.block.number, from: t.from, to: t.to,
    value: fixed(t.amount, c.decimals ?? 4), memo: t.memo || '', timeStamp: utc(t.block.time).slice(0, -1),
    status: ok(t) ? '0x1' : '0x0',
  };
}

function jhApi(url) {
  const none = (message) => [200, { code: 1, message }];
  const m = /^\/api\/v1\/(blocks\/lastblock|blocks\/blockdata|txs\/data|txs\/status|addrs\/transactions)\/([^/]+)(?:\/([^/]+))?$/.exec(url.pathname);
  const c = m && jhChain(m[2]);
  if (!c) return none('unknown coin type or path');
  const eos = Boolean(c.symbol); // a symbol marks an EOS-style chain
  const result = (value) => [200, { code: 0, message: 'ok', result: value }];
  switch (m[1]) {
    case 'blocks/lastblock': return result({ number: c.tip, local_number: c.tip });
    case 'blocks/blockdata': {
      const b = block(c, m[3]);
      return b ? result({ number: b.number, hash: b.hash, transactions: inBlock(c, b).map((t) => ethTx(c, t)) }) : none('no such block');
    }
    case 'txs/data': {
      const [t] = byHash(c, m[3]);
      return t ? result(eos ? eosTrx(c, t) : ethTx(c, t)) : none('no such transaction');
    }
    case 'txs/status': {
      const [t] = byHash(c, m[3]);
      return t ? result({ result: { status: ok(t) ? '0x1' : '0x0' } }) : none('no such transaction');
    }
    case 'addrs/transactions': {
      const conAddr = url.searchParams.get('conAddr');
      const start = Number(url.searchParams.get('startid') || 0);
      const list = c.txs.filter((t) => (t.to === m[3] || t.from === m[3]) && t.block.number >= start && (!conAddr || t.contract === conAddr));
      return result({ result: list.map((t) => eosTransfer(c, t)) });
    }
  }
}

// ---- BCB data API: {code, result}; one record per ledger entry, keyed within its transaction
function bcbRecord(c, t) {
  const key = c.txs.filter((o) => o.block === t.block && o.hash === t.hash && o.index < t.index).length;
  return {
    txid: t.hash, key, contractAddr: t.contract, blockHash: t.block.hash, blockNumber: t.block.number, _from: t.from,
    _to: t.to, amount: raw(t.amount, (c.contracts || {})[t.contract] ?? c.decimals ?? 9).toString(), txTime: utc(t.block.time), status: ok(t) ? '0x1' : '0x0',
  };
}

function bcbApi(url) {
  const c = chain('BCB');
  const result = (value) => [200, { code: 0, message: 'ok', result: value }];
  let m;
  if (url.pathname === '/api/v1/blocks/lastblock') return result({ lastblock: c.tip });
  if ((m = /^\/api\/v1\/blocks\/blockdata\/(\d+)$/.exec(url.pathname))) {
    const b = block(c, m[1]);
    return b ? result({ records: inBlock(c, b).map((t) => bcbRecord(c, t)) }) : [200, { code: 1, message: 'no such block' }];
  }
  if ((m = /^\/api\/v1\/txs\/data\/([^/]+)$/.exec(url.pathname))) {
    const records = byHash(c, m[1]).map((t) => bcbRecord(c, t));
    return records.length ? result(records) : [200, { code: 1, message: 'no such transaction' }];
  }
  return [200, { code: 1, message: 'no such path' }];
}

// ---- VeChain REST: blocks and receipts; entries sharing a hash are the outputs of one transaction
function vetApi(url) {
  const c = chain('VET');
  let m;
  if (url.pathname === '/blocks/best') {
    const b = block(c, c.tip);
    return [200, b ? { number: b.number, id: b.hash, timestamp: b.time } : null];
  }
  if ((m = /^\/blocks\/(\d+)$/.exec(url.pathname))) {
    const b = block(c, m[1]);
    return [200, b ? { number: b.number, id: b.hash, timestamp: b.time, transactions: [...new Set(inBlock(c, b).map((t) => t.hash))] } : null];
  }
  if ((m = /^\/transactions\/([^/]+)\/receipt$/.exec(url.pathname))) {
    const entries = byHash(c, m[1]);
    if (!entries.length) return [200, null];
    const t = entries[0];
    const outputs = new Map();
    entries.forEach((e, i) => {
      const key = e.output ?? `entry ${i}`;
      outputs.set(key, [...(outputs.get(key) || []), e]);
    });
    return [200, {
      reverted: !entries.every(ok),
      outputs: [...outputs.values()].map((transfers) => ({
        transfers: transfers.map((e) => ({ sender: e.from, recipient: e.to, amount: hex(raw(e.amount, c.decimals ?? 18)) })),
      })),
      meta: { blockID: t.block.hash, blockNumber: t.block.number, blockTimestamp: t.block.time, txID: t.hash, txOrigin: t.from },
    }];
  }
  return [404, null];
}

// ---- rippled JSON-RPC: ledger_closed, account_tx, tx
function xrpParts(c, t) {
  const tx = { hash: t.hash, TransactionType: t.type || 'Payment', ledger_index: t.block.number, Account: t.from, Destination: t.to };
  if (t.memo !== undefined) tx.DestinationTag = Number(t.memo);
  const meta = { TransactionIndex: t.index, TransactionResult: ok(t) ? 'tesSUCCESS' : 'tecUNFUNDED_PAYMENT', delivered_amount: raw(t.amount, c.decimals ?? 6).toString() };
  return { tx, meta, validated: t.validated !== false };
}

function xrpRpc(body) {
  const { method, params = [] } = JSON.parse(body);
  const p = params[0] || {};
  const c = chain('XRP');
  const answer = (result) => [200, { result: { status: 'success', ...result } }];
  const error = (code) => [200, { result: { status: 'error', error: code } }];
  switch (method) {
    case 'ledger_closed': return c.tip ? answer({ ledger_index: c.tip, ledger_hash: block(c, c.tip).hash }) : error('noClosed');
    case 'account_tx': {
      const min = Number(p.ledger_index_min ?? -1);
      const list = c.txs.filter((t) => (t.from === p.account || t.to === p.account) && (min < 0 || t.block.number >= min));
      // one page of at most limit (else the ledger's pageSize, else 200); a marker names the next page's first entry
      const from = p.marker ? list.findIndex((t) => t.block.number === p.marker.ledger && t.index === p.marker.seq) : 0;
      if (from < 0) return error('invalidParams');
      const size = Number(p.limit || c.pageSize || 200);
      const next = list[from + size];
      return answer({ account: p.account, transactions: list.slice(from, from + size).map((t) => xrpParts(c, t)),
        ...(next ? { marker: { ledger: next.block.number, seq: next.index } } : {}) });
    }
    case 'tx': {
      const [t] = byHash(c, p.transaction);
      if (!t) return error('txnNotFound');
      const { tx, meta, validated } = xrpParts(c, t);
      return answer({ ...tx, meta, validated });
    }
    default: return error('unknownCmd');
  }
}

function serve(name, port, handle) {
  http.createServer((req, res) => {
    let body = '';
    req.setEncoding('utf8');
    req.on('data', (chunk) => { body += chunk; });
    req.on('end', () => {
      let status, answer;
      try {
        [status, answer] = handle(req, body, new URL(req.url, 'http://127.0.0.1'));
      } catch (e) {
        [status, answer] = [500, { error: e.message }];
      }
      console.log(name, req.method, req.url, status);
      res.writeHead(status, { 'Content-Type': 'application/json' });
      res.end(JSON.stringify(answer));
    });
  }).listen(port, '127.0.0.1', () => console.log(`${name} stand-in on 127.0.0.1:${port}`));
}

serve('omni', Number(env('OMNI_PORT', 18106)), (req, body) => omniRpc(req, body));
serve('usdt-api', Number(env('USDT_API_PORT', 18102)), (req, body, url) => usdtApi(url));
serve('jh', Number(env('JH_PORT', 18101)), (req, body, url) => jhApi(url));
serve('bcb', Number(env('BCB_PORT', 18103)), (req, body, url) => bcbApi(url));
serve('vet', Number(env('VET_PORT', 18104)), (req, body, url) => vetApi(url));
serve('xrp', Number(env('XRP_PORT', 18105)), (req, body) => xrpRpc(body));
