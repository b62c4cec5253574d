/*
 * Builds the BaseChain subclass that matches a chain's tag by reflection and turns any lookup or
 * construction failure into one unsupported-chain error.
 */
package com.altetor.coinlib.chain;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;

import java.lang.reflect.Constructor;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ChainFactory {
    private final static Logger log = Logger.getLogger(ChainFactory.class);

    /**
     * The package name followed by a %s slot, so only classes in this same package can be
     * produced.
     */
    private static final String PACKAGE_NAME = ChainFactory.class.getPackage().getName() + ".%s";

    /**
     * Resolves the class by naming convention: tag "eth" becomes com.altetor.coinlib.chain.EthChain.
     * Only the first letter is capitalized, and the class needs a public four-argument
     * constructor.
     */
    public static BaseChain createChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList, Alertable alertHelper) throws CoinException {
        String tag = chainInfo.getTag();
        // Tag "bcb" gives "com.altetor.coinlib.chain.BcbChain". Only the first letter changes, so
        // "BTC" looks for BTCChain, not BtcChain.
        String className = String.format(PACKAGE_NAME, StringUtils.capitalize(tag) + "Chain");

        try {
            Class cls = Class.forName(className);
            Constructor cons = cls.getConstructor(ServiceConfig.class, ChainInfo.class, List.class, Alertable.class);
            return (BaseChain) cons.newInstance(config, chainInfo, contractList, alertHelper);
        } catch (Exception e) {
            log.error("加载" + className + "类异常", e);
            throw new CoinException(ExceptionType.NONSUPPORT_CHAIN, e);
        }
    }
}
