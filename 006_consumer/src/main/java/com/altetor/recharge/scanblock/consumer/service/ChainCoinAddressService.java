/*
 * Reads registered addresses for a chain type from the address table using tk.mybatis Example
 * queries. The full set seeds a ScanBlockService when it is constructed. The two lookups by
 * address also push every match into the in-memory set of the scan service registered for that
 * chain type, so later checks can be answered from memory. Matching compares the chainType and
 * address columns exactly.
 */
package com.altetor.recharge.scanblock.consumer.service;

import com.altetor.model.chain.ChainCoinAddress;
import com.altetor.recharge.scanblock.consumer.db.dao.ChainCoinAddressDao;
import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class ChainCoinAddressService {

    private static final Logger log = LoggerFactory.getLogger(ChainCoinAddressService.class);

    @Autowired
    private ChainCoinAddressDao chainCoinAddressDao;

    /**
     * Returns an empty set, never null, when the chain type has no rows; duplicate addresses
     * collapse in the HashSet.
     */
    public Set<String> getChainAddressByChainType(String coinType) {
        Example example = new Example(ChainCoinAddress.class);
        example.createCriteria().andCondition("chainType=", coinType);
        List<ChainCoinAddress> list = chainCoinAddressDao.selectByExample(example);
        Set<String> addressSet = new HashSet<>();
        if (list != null && list.size() > 0) {
            list.stream().forEach(coinAddress -> {
                addressSet.add(coinAddress.getAddress());
            });
        }
        return addressSet;
    }

    /**
     * 已存在地址时返回true，反之返回false
     * @param chainType
     * @param address
     * @return
     */
    public boolean getChainAddressByChainTypeAndAddress(String chainType, String address) {
        // The same matches are appended to the registered scan service, so its cache picks up rows
        // inserted after it was loaded; with no registered service only the boolean is returned.
        Example example = new Example(ChainCoinAddress.class);
        example.createCriteria().andCondition("chainType=", chainType).andCondition("address=", address);
        List<ChainCoinAddress> list = chainCoinAddressDao.selectByExample(example);
        if (list != null && list.size() > 0) {
            //新增地址时，同时添加到扫块服务中的地址列表中
            ScanBlockService service = ScanBlockServiceManager.getScanBlockServiceByChainType(chainType);
            if (service != null){
                for (ChainCoinAddress chainCoinAddress : list) {
                    service.appendAddress(chainCoinAddress.getAddress());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 返回已存在的地址
     * @param chainType
     * @param toAddrSet
     * @return
     */
    public Set<String> getChainAddressByChainTypeAndAddressList(String chainType, List<String> toAddrSet) {
        Set<String> hasToAddrSet = new HashSet<>();

        Example example = new Example(ChainCoinAddress.class);
        // andIn builds an IN clause from the given list, so one query covers all receiving
        // addresses of a transaction batch; duplicates in the list do not change the result.
        example.createCriteria().andCondition("chainType=", chainType).andIn("address", toAddrSet);
        List<ChainCoinAddress> list = chainCoinAddressDao.selectByExample(example);
        if (list != null && list.size() > 0) {
            //新增地址时，同时添加到扫块服务中的地址列表中
            ScanBlockService service = ScanBlockServiceManager.getScanBlockServiceByChainType(chainType);
            // Matches are added to the returned set only inside this branch, so when no scan
            // service is registered for the chain type the result is empty even if rows were
            // found.
            if (service != null){
                for (ChainCoinAddress chainCoinAddress : list) {
                    hasToAddrSet.add(chainCoinAddress.getAddress());
                    service.appendAddress(chainCoinAddress.getAddress());
                }
            }
        }

        return hasToAddrSet;
    }
}
