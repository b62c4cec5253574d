/*
 * A chain adapter that checks addresses with BcbValidator and inherits everything else from
 * BaseChain; both constructors only pass their arguments up, and ChainFactory calls the
 * four-argument one for the tag "bcb".
 */
package com.altetor.coinlib.chain;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.service.bcb.BcbValidator;
import com.altetor.dto.Result;

import java.util.List;

public class BcbChain extends BaseChain {
    public BcbChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) {
        super(config, chainInfo, contractList);
    }

    public BcbChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList, Alertable alert) {
        super(config, chainInfo, contractList, alert);
    }

    @Override
    public Result<Boolean> validateAddress(String address) {
        boolean flag = false;
        try {
            flag = BcbValidator.validate(address);
        } catch (CoinException e) {
            // A validator exception does not reach the caller. It only raises an alert, and the
            // method still returns success holding false.
            sendAlert("coinlib", "校验币地址", "address:" + address + " 发生异常。" + e.getMessage());
        }
        return Result.success(flag);
    }
}
