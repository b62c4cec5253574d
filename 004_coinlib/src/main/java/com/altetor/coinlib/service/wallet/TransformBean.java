/*
 * Describes a transfer request: serial, target address with checksum, amount, coin type and hot
 * wallet, plus two separate audit user/time pairs and a callback. Lombok generates the accessors,
 * equals/hashCode, toString, a builder and both constructors.
 */
package com.altetor.coinlib.service.wallet;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TransformBean {
    private String transSerial;

    private Date createTime;

    private String userAccount;

    private String toAddr;

    private String addrCheckSum;

    /**
     * The amount is stored separately from the decimal field, and any scaling between them is left
     * to whoever builds or reads the bean.
     */
    private BigDecimal value;

    private Integer coinType;

    private Integer decimal;

    private Integer hotWalletID;

    private String audit1User;

    private Date audit1Time;

    private String comment;

    private String audit2User;

    private Date audit2Time;

    private String callback;
}
