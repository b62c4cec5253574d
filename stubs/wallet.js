// Stand-in for the wallet (encryptor) service, a server of the maker's that no registry serves.
// It answers the paths WalletHelper calls, in its envelope {statusCode (0 = success), statusMsg,
// value}, and does the wallet's work: issues and verifies deposit addresses, keeps balances
// (seeded from WALLET_DATA, credited by accepted transfers), checks signed hot-wallet transfers,
// computes check codes, reads Ethereum receipts from the node at ETH_RPC_URL, converts BCH
// addresses, records tokens.
// Settings: WALLET_PORT (18090), WALLET_KEY (hex HmacSHA1 key, the wallet row's accessKey),
// WALLET_DATA (stubs/wallet-data.json), ETH_RPC_URL (http://127.0.0.1:8545).
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const bchaddr = require('bchaddrjs');

const PORT = Number(process.env.WALLET_PORT || 18090);
const KEY = process.env.WALLET_KEY || '00112233445566778899aabbccddeeff';
const DATA = process.env.WALLET_DATA || path.join(__dirname, 'wallet-data.json');
const ETH_RPC_URL = process.env.ETH_RPC_URL || 'http://127.0.0.1:8545';

const balances = fs.existsSync(DATA) ? JSON.parse(fs.readFileSync(DATA, 'utf8')).balances || {} : {};
const issued = {}; // "type:user" -> address
const owners = {}; // "type:address" -> user
const tokens = [];
let transfers = 0;

const ok = (statusMsg, value) => ({ statusCode: 0, statusMsg, value });
const fail = (statusCode, statusMsg) => ({ statusCode, statusMsg });

// adds two decimal strings exactly
function addDecimal(a, b) {
  const scale = Math.max(...[a, b].map((v) => (v.split('.')[1] || '').length));
  const units = (v) => BigInt(v.replace('.', '') + '0'.repeat(scale - (v.split('.')[1] || '').length));
  const sum = (units(a) + units(b)).toString().padStart(scale + 1, '0');
  return scale ? sum.slice(0, -scale) + '.' + sum.slice(-scale) : sum;
}

// "yyyy/MM/dd HH:mm:ss" in local time
function parseTime(text) {
  const m = /^(\d{4})\/(\d{2})\/(\d{2}) (\d{2}):(\d{2}):(\d{2})$/.exec(text || '');
  return m ? new Date(m[1], m[2] - 1, m[3], m[4], m[5], m[6]) : null;
}

function issueAddress({ userID, type }) {
  if (!userID || !Number(type)) return fail(1, 'userID and type are required');
  const key = `${type}:${userID}`;
  if (!issued[key]) {
    issued[key] = '0x' + crypto.createHash('sha1').update(key).digest('hex');
    owners[`${type}:${issued[key]}`] = userID;
  }
  return ok('ok', { address: issued[key] });
}

// HmacSHA1 of the UTF-8 text under the wallet key, in upper-case hex
const mac = (text) => crypto.createHmac('sha1', Buffer.from(KEY, 'hex')).update(text, 'utf8').digest('hex').toUpperCase();

function transfer(body, checksum) {
  if (checksum !== mac(body)) return fail(1, 'checksum mismatch');
  let t;
  try { t = JSON.parse(body); } catch (e) { return fail(2, 'body is not JSON'); }
  for (const field of ['transSerial', 'userAccount', 'audit1User', 'comment', 'audit2User']) {
    if (!t[field]) return fail(2, `${field} is required`);
  }
  for (const field of ['createTime', 'audit1Time', 'audit2Time', 'expiredTime']) {
    if (!parseTime(t[field])) return fail(2, `${field} must be yyyy/MM/dd HH:mm:ss`);
  }
  if (parseTime(t.expiredTime) < new Date()) return fail(3, 'transfer expired');
  if (!t.walletAddr || !t.walletAddr.toAddr) return fail(2, 'walletAddr.toAddr is required');
  if (!Number.isInteger(t.type) || t.type === 0) return fail(2, 'type is required');
  if (!/^\d+(\.\d+)?$/.test(String(t.value)) || Number(t.value) <= 0) return fail(2, 'value must be positive');
  if (!(t.hotWalletID >= 1 && t.hotWalletID <= 5)) return fail(2, 'hotWalletID must be 1 to 5');
  const key = `${t.type}:${t.walletAddr.toAddr}`;
  balances[key] = addDecimal(balances[key] || '0', String(t.value));
  transfers += 1;
  return ok(`T${Date.now()}-${transfers}`);
}

async function ethState({ txhash }) {
  try {
    const answer = await fetch(ETH_RPC_URL, {
      method: 'POST',
      headers: { 'Content-Type': 'application/json' },
      body: JSON.stringify({ jsonrpc: '2.0', id: 1, method: 'eth_getTransactionReceipt', params: [txhash] }),
    }).then((r) => r.json());
    if (!answer.result) return fail(1, 'unknown transaction');
    return answer.result.status === '0x1' ? ok('success') : fail(2, 'transaction failed');
  } catch (e) {
    return fail(9, `ethereum node unreachable: ${e.message}`);
  }
}

function bchConvert({ addr }) {
  try {
    return ok('ok', { cashaddr: bchaddr.toCashAddress(addr), legacy: bchaddr.toLegacyAddress(addr) });
  } catch (e) {
    return fail(1, `invalid address: ${addr}`);
  }
}

function addToken(body) {
  let token;
  try { token = JSON.parse(body); } catch (e) { return fail(2, 'body is not JSON'); }
  if (!token.baseType || !token.tokenType || !token.contract) return fail(2, 'baseType, tokenType and contract are required');
  tokens.push(token);
  return ok('ok', { count: tokens.length });
}

async function route(req, body) {
  const url = new URL(req.url, 'http://127.0.0.1');
  const q = Object.fromEntries(url.searchParams);
  const verify = /^\/api\/v1\/tools\/verify\/([^/]+)\/([^/]+)\/([^/]+)$/.exec(url.pathname);
  if (verify) {
    const [, type, account, address] = verify.map(decodeURIComponent);
    return owners[`${type}:${address}`] === account ? ok('ok') : fail(1, 'address not issued to this account');
  }
  switch (url.pathname) {
    case '/get_user_wallet_addr': return issueAddress(q);
    case '/query_balance':
      if (!Number(q.type)) return fail(1, 'type is required');
      return ok('ok', { balance: balances[`${q.type}:${q.addr}`] || '0' });
    case '/hotwallet_transform_outer': return transfer(body, q.checksum);
    case '/get_eth_transaction_state': return ethState(q);
    case '/bch_convert': return bchConvert(q);
    case '/calc_mac': return q.data ? ok(mac(q.data)) : fail(1, 'data is required');
    case '/api/v1/coins/tokens': return addToken(body);
    default: return fail(404, `no such path: ${url.pathname}`);
  }
}

http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', async () => {
    const answer = await route(req, body);
    console.log(req.method, req.url, JSON.stringify(answer));
    res.writeHead(200, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(answer));
  });
}).listen(PORT, '127.0.0.1', () => console.log(`wallet stand-in on 127.0.0.1:${PORT}`));
