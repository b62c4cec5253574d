/*
 * Looks up coin type, precision and contract details for one chain and its contract tokens, both
 * given to the constructor. The type and precision lookups first compare the code
 * case-insensitively with the chain's own type, then scan the contract list in order and take the
 * first match. The contract lookups scan only the list, and misses give 0 or null.
 */
package com.altetor.coinlib.util.coin;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.util.bytes.ByteUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CoinHelper {

    /**
     * The coin type, precision and hex methods dereference this without a null check.
     */
    private ChainInfo CHAIN_INFO;
    /**
     * May be null or empty; each scanning method checks for that before its loop.
     */
    private List<ContractInfo> CONTRACT_LIST;

    private static final String HEX_PRE_FIX = "0x";

    public CoinHelper(ChainInfo chainInfo, List<ContractInfo> contractList) {
        this.CHAIN_INFO = chainInfo;
        this.CONTRACT_LIST = contractList;
    }

    public ChainInfo getChainInfo() {
        return this.CHAIN_INFO;
    }

    public List<ContractInfo> getContractInfoList() {
        // Returns the held list itself, so changes made by callers affect later lookups.
        return this.CONTRACT_LIST;
    }

    /**
     * 通过币种名称获取币种cointype
     */
    public final Integer getCoinTypeByCode(String coinCode) {
        // Stays 0 if the code matches neither the chain nor any contract.
        Integer coinType = 0;
        if (CHAIN_INFO.getChainType().equalsIgnoreCase(coinCode)) {
            coinType = CHAIN_INFO.getCoinNum();
        } else if (null != CONTRACT_LIST && CONTRACT_LIST.size() > 0) {
            for (ContractInfo contractInfo : CONTRACT_LIST) {
                if (contractInfo.getCoinCode().equalsIgnoreCase(coinCode)) {
                    // A contract's type is derived from both its own number and the chain's number
                    // through ByteUtil.convertInt.
                    coinType = ByteUtil.convertInt(contractInfo.getCoinNum(), CHAIN_INFO.getCoinNum());
                    break;
                }
            }
        }
        return coinType;
    }


    /**
     * 根据币种简码获取币种精度
     */
    public final Integer getCoinAccuracyByCode(String coinCode) {
        Integer coinAccuracy = 0;
        if (CHAIN_INFO.getChainType().equalsIgnoreCase(coinCode)) {
            coinAccuracy = CHAIN_INFO.getCoinAccuracy();
        } else if (null != CONTRACT_LIST && CONTRACT_LIST.size() > 0) {
            for (ContractInfo contractInfo : CONTRACT_LIST) {
                if (contractInfo.getCoinCode().equalsIgnoreCase(coinCode)) {
                    // Unlike the coin type lookup, a contract's precision is returned as stored.
                    coinAccuracy = contractInfo.getCoinAccuracy();
                    break;
                }
            }
        }
        return coinAccuracy;
    }

    /**
     * 根据合约地址获取合约详情
     */
    public final ContractInfo getContractInfoByContractAddr(String contractAddr) {
        // Null or blank input returns null before any scan.
        if (StringUtils.isBlank(contractAddr)) {
            return null;
        }
        if (null != CONTRACT_LIST && CONTRACT_LIST.size() >= 1) {
            for (ContractInfo contractInfo : CONTRACT_LIST) {
                // Calling equalsIgnoreCase on the argument means a contract with a null address is
                // skipped rather than throwing.
                if (contractAddr.equalsIgnoreCase(contractInfo.getContractAddr())) {
                    return contractInfo;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 根据币种简码获取合约详情
     */
    public final ContractInfo getContractInfoByCoinCode(String coinCode) {
        if (StringUtils.isBlank(coinCode)) {
            return null;
        }
        if (null != CONTRACT_LIST && CONTRACT_LIST.size() >= 1) {
            for (ContractInfo contractInfo : CONTRACT_LIST) {
                if (coinCode.equalsIgnoreCase(contractInfo.getCoinCode())) {
                    return contractInfo;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 链的cointype转换为16进制
     *
     * @return 16进制的cointype
     */
    public String getHexCoinTypeByCode() {
        byte[] coinType = ByteUtil.intToByteArray(CHAIN_INFO.getCoinNum());
        // The regex strips leading zero hex digits and the rest is upper-cased, so 0000003c
        // becomes 0x3C, while an all-zero string yields just 0x.
        return HEX_PRE_FIX + ByteUtil.bytesToHexString(coinType).replaceAll("^(0+)", "").toUpperCase();
    }
}
