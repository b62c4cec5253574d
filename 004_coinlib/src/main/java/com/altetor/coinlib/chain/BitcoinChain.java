/*
 * Validates addresses through BitcoinValidator and is the parent of chain classes such as BtcChain
 * that reuse this check; every other operation comes from BaseChain.
 */
package com.altetor.coinlib.chain;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.service.bitcoin.BitcoinValidator;
import com.altetor.dto.Result;

import java.util.List;

public class BitcoinChain extends BaseChain {

    public BitcoinChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) {
        super(config, chainInfo, contractList);
    }

    public BitcoinChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList, Alertable alert) {
        super(config, chainInfo, contractList, alert);
    }

    /**
     * 验证btc相关地址
     *
     * @param address btc地址
     */
    @Override
    public Result<Boolean> validateAddress(String address) {
        // Stays false when BitcoinValidator throws, so a CoinException yields an alert plus a
        // successful Result holding false, never an error Result.
        boolean flag = false;
        try {
            flag = BitcoinValidator.validate(address);
        } catch (CoinException e) {
            sendAlert("coinlib", "校验币地址", "address:" + address + " 发生异常。" + e.getMessage());
        }
        return Result.success(flag);
    }
}
