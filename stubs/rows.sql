-- Rows for a local run of the consumer: chains, their data sources on this machine, the wallet
-- (chain type 每次都查我, source type WALLET) and registered addresses. Loaded after schema.sql.
DELETE FROM chain;
DELETE FROM chain_contract;
DELETE FROM chain_service_config;
DELETE FROM chain_coin_address;

INSERT INTO chain (chainType, status, coinNum, coinAccuracy, tag) VALUES
  ('BTC', 1, 1, 8, 'btc'),
  ('LTC', 1, 2, 8, 'bitcoin');

INSERT INTO chain_service_config (chainType, sourceType, sourceTag, protocol, ip, port, user, password, accessKey) VALUES
  ('每次都查我', 'WALLET', NULL, 'http', '127.0.0.1', 18090, NULL, NULL, '00112233445566778899aabbccddeeff'),
  ('BTC', 'RPC', NULL, 'http', '127.0.0.1', 19443, 'altetor', 'altetor-rpc', NULL),
  ('LTC', 'RPC', 'ltc', 'http', '127.0.0.1', 19443, 'altetor', 'altetor-rpc', NULL);

-- regtest addresses any regtest node can pay
INSERT INTO chain_coin_address (chainType, address) VALUES
  ('BTC', 'rltc1qfxtqy0gdgzf60gzp4u42rm4jt7edlxaqw6avga'),
  ('LTC', 'rltc1qfxtqy0gdgzf60gzp4u42rm4jt7edlxaqw6avga');
