-- Tables of the scan-block consumer (MariaDB / MySQL).
CREATE TABLE IF NOT EXISTS chain (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  chainType VARCHAR(32) NOT NULL,
  status INT NOT NULL DEFAULT 1,
  coinNum INT NOT NULL,
  coinAccuracy INT NOT NULL,
  tag VARCHAR(32) NOT NULL,
  created DATETIME NULL,
  modified DATETIME NULL,
  UNIQUE KEY uk_chain_type (chainType)
);

CREATE TABLE IF NOT EXISTS chain_contract (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  chainType VARCHAR(32) NOT NULL,
  status INT NOT NULL DEFAULT 1,
  coinCode VARCHAR(32) NOT NULL,
  coinNum INT NOT NULL,
  coinAccuracy INT NOT NULL,
  contractAddr VARCHAR(128) NOT NULL,
  created DATETIME NULL,
  modified DATETIME NULL,
  KEY idx_contract_chain (chainType)
);

CREATE TABLE IF NOT EXISTS chain_service_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  chainType VARCHAR(32) NOT NULL,
  sourceType VARCHAR(16) NOT NULL,
  sourceTag VARCHAR(32) NULL,
  protocol VARCHAR(16) NOT NULL,
  ip VARCHAR(64) NOT NULL,
  port INT NOT NULL,
  user VARCHAR(64) NULL,
  password VARCHAR(128) NULL,
  accessKey VARCHAR(256) NULL,
  created DATETIME NULL,
  modified DATETIME NULL,
  UNIQUE KEY uk_config_chain (chainType)
);

CREATE TABLE IF NOT EXISTS chain_coin_address (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  chainType VARCHAR(32) NOT NULL,
  address VARCHAR(128) NOT NULL,
  created DATETIME NULL,
  modified DATETIME NULL
);

CREATE TABLE IF NOT EXISTS chain_block_transaction_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  chainType VARCHAR(32) NOT NULL,
  txKey VARCHAR(191) NOT NULL,
  txHash VARCHAR(128) NOT NULL,
  coinCode VARCHAR(32) NULL,
  blockHash VARCHAR(128) NULL,
  blockNumber BIGINT NULL,
  transactionIndex INT NULL,
  vout INT NULL,
  fromAddr VARCHAR(128) NULL,
  toAddr VARCHAR(128) NULL,
  amount DECIMAL(40, 18) NULL,
  memo VARCHAR(64) NULL,
  txTime DATETIME NULL,
  txData TEXT NULL,
  isValid INT NOT NULL DEFAULT 0,
  isFirstNotify INT NOT NULL DEFAULT 0,
  isConsume INT NOT NULL DEFAULT 0,
  sign1 INT NOT NULL DEFAULT 0,
  sign2 INT NOT NULL DEFAULT 0,
  created DATETIME NULL,
  modified DATETIME NULL,
  UNIQUE KEY uk_tx_key (txKey)
);
