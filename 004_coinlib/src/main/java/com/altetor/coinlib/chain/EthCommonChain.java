/*
 * Base for Ethereum-style chains that checks addresses with EthValidator and leaves all other
 * operations to BaseChain; EthChain builds on it.
 */
package com.altetor.coinlib.chain;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.service.eth.EthValidator;
import com.altetor.dto.Result;

import java.util.List;

public class EthCommonChain extends BaseChain {

    public EthCommonChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) {
        super(config, chainInfo, contractList);
    }

    public EthCommonChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList, Alertable alert) {
        super(config, chainInfo, contractList, alert);
    }

    /**
     * 验证地址
     *
     * @param address eth 地址
     * @return 验证结果
     */
    @Override
    public Result<Boolean> validateAddress(String address) {
        // The validator's verdict is wrapped in success directly, with none of the exception
        // handling or alert path found in the Bitcoin and Bcb chains.
        return Result.success(EthValidator.validate(address));
    }
}
