// Test set-up for the ETH chain: on the ganache node at ETH_RPC_URL (http://127.0.0.1:8545),
// deploys a real ERC-20, the compiled ERC20PresetFixedSupply of @openzeppelin/contracts 4.9.6,
// from the node's first account, unless TOKEN_ADDRESS (the address stubs/rows.sql registers, where
// the first deployment lands on a fresh --wallet.deterministic node) already holds it. Prints the
// token's address.
'use strict';
const ETH_RPC_URL = process.env.ETH_RPC_URL || 'http://127.0.0.1:8545';
const TOKEN_ADDRESS = process.env.TOKEN_ADDRESS || '0xe78A0F7E598Cc8b0Bb87894B0F60dD2a88d6a8Ab';
const artifact = require('@openzeppelin/contracts/build/contracts/ERC20PresetFixedSupply.json');
const NAME = 'Altetor Test Token';
const SYMBOL = 'ATT';
const SUPPLY = 10n ** 24n; // one million tokens of 18 decimals

let id = 0;
async function rpc(method, params) {
  const answer = await fetch(ETH_RPC_URL, {
    method: 'POST',
    headers: { 'Content-Type': 'application/json' },
    body: JSON.stringify({ jsonrpc: '2.0', id: ++id, method, params }),
  }).then((r) => r.json());
  if (answer.error) throw new Error(`${method}: ${answer.error.message}`);
  return answer.result;
}

// ABI encoding of constructor(string name, string symbol, uint256 initialSupply, address owner)
const word = (hex) => hex.padStart(64, '0');
function encodeString(text) {
  const bytes = Buffer.from(text, 'utf8').toString('hex');
  return word((bytes.length / 2).toString(16)) + bytes.padEnd(Math.ceil(bytes.length / 64) * 64, '0');
}
function constructorArgs(owner) {
  const name = encodeString(NAME);
  const symbol = encodeString(SYMBOL);
  return word((4 * 32).toString(16)) + word((4 * 32 + name.length / 2).toString(16)) + word(SUPPLY.toString(16))
    + word(owner.slice(2)) + name + symbol;
}

async function main() {
  if ((await rpc('eth_getCode', [TOKEN_ADDRESS, 'latest'])) !== '0x') {
    console.log(TOKEN_ADDRESS);
    return;
  }
  const [owner] = await rpc('eth_accounts', []);
  const hash = await rpc('eth_sendTransaction', [{ from: owner, data: artifact.bytecode + constructorArgs(owner), gas: '0x3d0900' }]);
  const receipt = await rpc('eth_getTransactionReceipt', [hash]);
  console.log(receipt.contractAddress);
}

main().catch((e) => { console.error(e.message); process.exit(1); });
