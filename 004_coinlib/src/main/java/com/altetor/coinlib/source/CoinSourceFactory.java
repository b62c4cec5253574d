package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;

import java.lang.reflect.Constructor;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 基于数据源配置信息生成数据源
 *
 */
public class CoinSourceFactory {
    private static final String PACKAGE_NAME = CoinSourceFactory.class.getPackage().getName() + ".%s";

    /**
     * 获取数据源
     *
     * @param config       数据源配置信息
     * @param chainInfo	   链配置信息
     * @param contractList 币种信息
     * @return 数据源
     */
    public static BaseCoinSource getSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
    	// A source tag in the config overrides the chain's own tag.
    	String tag = config.getSourceTag();
    	if(StringUtils.isBlank(tag)){
    		tag = chainInfo.getTag();// 链标签
    	}
    	String sourceType = config.getType().toString();
        // The class name is the capitalised tag, then the capitalised type, then "Source". For
        // example, tag "EOS" and type "JH" give com.altetor.coinlib.source.EosJhSource.
        String className = String.format(PACKAGE_NAME, StringUtils.capitalize(tag.toLowerCase()) +StringUtils.capitalize(sourceType.toLowerCase()) + "Source");
        Class<?> cls;
        Constructor<?> cons;
        BaseCoinSource source;
        try {
        	try{
        		cls = Class.forName(className);
        	}catch(ClassNotFoundException e){
        		// 未找到对应实现时回退到 bitcoin 实现
        		className = String.format(PACKAGE_NAME, StringUtils.capitalize("bitcoin") +StringUtils.capitalize(sourceType.toLowerCase()) + "Source");
        		cls = Class.forName(className);
        	}
            // A public (ServiceConfig, ChainInfo, List) constructor is required. Any failure
            // becomes LOAD_COIN_SOURCE_IMPL, including a missing bitcoin fallback or an exception
            // thrown by that constructor.
            cons = cls.getConstructor(ServiceConfig.class, ChainInfo.class, List.class);
            source = (BaseCoinSource) cons.newInstance(config, chainInfo, contractList);
        } catch (Exception e) {
            throw new CoinException(ExceptionType.LOAD_COIN_SOURCE_IMPL, e);
        }

        return source;
    }
}
