/*
 * Concrete chain that ChainFactory resolves for the tag "btc"; it adds nothing to BitcoinChain, so
 * its address check and all other behaviour are inherited unchanged.
 */
package com.altetor.coinlib.chain;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;

import java.util.List;

import org.apache.log4j.Logger;

public class BtcChain extends BitcoinChain {
    private final Logger log = Logger.getLogger(getClass());

    public BtcChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) {
        super(config, chainInfo, contractList);
    }

    public BtcChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList, Alertable alert) {
        super(config, chainInfo, contractList, alert);
    }
}
