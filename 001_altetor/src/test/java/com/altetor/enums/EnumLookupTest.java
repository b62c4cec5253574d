/*
 * Checks the static lookups of six order-related enums. getDesc gives a code's description text,
 * or the code itself as a decimal string when no constant has that code; getEnum gives the
 * matching constant, or null.
 */
package com.altetor.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.altetor.enums.order.DepositOrderStatusEnum;
import com.altetor.enums.order.ExecuteTypeEnum;
import com.altetor.enums.order.RechargeOrderStatusEnum;
import com.altetor.enums.order.TransferOrderStatusEnum;
import com.altetor.enums.order.TransferTypeEnum;
import com.altetor.enums.order.WithdrawOrderStatusEnum;

import org.junit.jupiter.api.Test;

class EnumLookupTest {

    @Test
    void knownCodesGiveTheirTextAndUnknownOnesTheirNumber() {
        // Each pair takes one known code and one code with no constant; for example, 5 in
        // DepositOrderStatusEnum comes back as "5", and a negative code such as -3 is handled the
        // same way.
        assertEquals("OTC订单关闭", DepositOrderStatusEnum.getDesc(103));
        assertEquals("5", DepositOrderStatusEnum.getDesc(5));
        assertEquals("闪兑成功", RechargeOrderStatusEnum.getDesc(110));
        assertEquals("-3", RechargeOrderStatusEnum.getDesc(-3));
        assertEquals("订单解冻关闭", WithdrawOrderStatusEnum.getDesc(106));
        assertEquals("55", WithdrawOrderStatusEnum.getDesc(55));
        assertEquals("审核未通过", TransferOrderStatusEnum.getDesc(70));
        assertEquals("71", TransferOrderStatusEnum.getDesc(71));
        assertEquals("节点跳过", ExecuteTypeEnum.getDesc(2));
        assertEquals("9", ExecuteTypeEnum.getDesc(9));
        assertEquals("金钻代理费分账", TransferTypeEnum.getDesc(61));
        assertEquals("6", TransferTypeEnum.getDesc(6));
    }

    @Test
    void getEnumFindsByCodeAndGivesNullForUnknown() {
        // assertSame holds because enum constants are singletons. Codes 0 and 53 have no constant,
        // so getEnum returns null rather than throwing.
        assertSame(ExecuteTypeEnum.ABANDON, ExecuteTypeEnum.getEnum(3));
        assertNull(ExecuteTypeEnum.getEnum(0));
        assertSame(TransferTypeEnum.MERCHANT_EXCHANGE_TARGETTOSOURCE, TransferTypeEnum.getEnum(52));
        assertNull(TransferTypeEnum.getEnum(53));
    }
}
