-- Rows for a local run of the consumer: chains, their data sources on this machine (litecoind and
-- the stand-ins of stubs/start.sh), the wallet (chain type 每次都查我, source type WALLET),
-- contracts and registered addresses. Loaded after schema.sql.
DELETE FROM chain;
DELETE FROM chain_contract;
DELETE FROM chain_service_config;
DELETE FROM chain_coin_address;

INSERT INTO chain (chainType, status, coinNum, coinAccuracy, tag) VALUES
  ('BTC', 1, 1, 8, 'btc'),
  ('LTC', 1, 2, 8, 'bitcoin'),
  ('USDT', 1, 200, 8, 'bitcoin'),
  ('USDT_API', 1, 201, 8, 'bitcoin'),
  ('ETC', 1, 61, 18, 'ethCommon'),
  ('EOS', 1, 194, 4, 'base'),
  ('VET', 1, 818, 18, 'ethCommon'),
  ('XRP', 1, 144, 6, 'base'),
  ('BCB', 1, 300, 9, 'bcb'),
  ('ETH', 1, 60, 18, 'eth');

INSERT INTO chain_contract (chainType, status, coinCode, coinNum, coinAccuracy, contractAddr) VALUES
  ('EOS', 1, 'EOS', 1, 4, 'eosio.token'),
  ('BCB', 1, 'BCB', 1, 9, 'bcbCvK4pZ1oKU3fXmRXR5C5bMDxFCQRuA5UL'),
  ('BCB', 1, 'DC', 2, 6, 'bcbLocFJG5Q792eLQXhvNkG417kwiaaoPH5a'),
  -- the ERC-20 that stubs/eth-token.js deploys on a fresh ganache
  ('ETH', 1, 'ATT', 1, 18, '0xe78a0f7e598cc8b0bb87894b0f60dd2a88d6a8ab');

INSERT INTO chain_service_config (chainType, sourceType, sourceTag, protocol, ip, port, user, password, accessKey) VALUES
  ('每次都查我', 'WALLET', NULL, 'http', '127.0.0.1', 18090, NULL, NULL, '00112233445566778899aabbccddeeff'),
  ('BTC', 'RPC', NULL, 'http', '127.0.0.1', 19443, 'altetor', 'altetor-rpc', NULL),
  ('LTC', 'RPC', 'ltc', 'http', '127.0.0.1', 19443, 'altetor', 'altetor-rpc', NULL),
  ('USDT', 'RPC', 'usdt', 'http', '127.0.0.1', 18106, 'altetor', 'altetor-omni', NULL),
  ('USDT_API', 'THIRDPARTY', 'usdt', 'http', '127.0.0.1', 18102, NULL, NULL, NULL),
  ('ETC', 'JH', 'etc', 'http', '127.0.0.1', 18101, NULL, NULL, NULL),
  ('EOS', 'JH', 'eos', 'http', '127.0.0.1', 18101, NULL, NULL, NULL),
  ('VET', 'RPC', 'vet', 'http', '127.0.0.1', 18104, NULL, NULL, NULL),
  ('XRP', 'THIRDPARTY', 'xrp', 'http', '127.0.0.1', 18105, NULL, NULL, NULL),
  ('BCB', 'THIRDPARTY', NULL, 'http', '127.0.0.1', 18103, NULL, NULL, NULL),
  ('ETH', 'RPC', NULL, 'http', '127.0.0.1', 8545, NULL, NULL, NULL);

-- regtest addresses any regtest node can pay, the addresses of stubs/ledger-example.json and the
-- third account of the deterministic ganache
INSERT INTO chain_coin_address (chainType, address) VALUES
  ('BTC', 'rltc1qfxtqy0gdgzf60gzp4u42rm4jt7edlxaqw6avga'),
  ('LTC', 'rltc1qfxtqy0gdgzf60gzp4u42rm4jt7edlxaqw6avga'),
  ('USDT', '1UsdtDepositAddressXXXXXXXXXXXXXXX'),
  ('USDT_API', '1UsdtDepositAddressXXXXXXXXXXXXXXX'),
  ('ETC', '0x00000000000000000000000000000000000e7c01'),
  ('EOS', 'exchangedepo'),
  ('VET', '0x0000000000000000000000000000000000007e01'),
  ('XRP', 'rExchangeDepositXXXXXXXXXXXXXXXXX'),
  ('BCB', 'bcb6L5yRNPTuciSgXGHqYwn9N6NeoKpgp5e'),
  ('ETH', '0x22d491bde2303f2f43325b2108d26f1eaba1e32b');
