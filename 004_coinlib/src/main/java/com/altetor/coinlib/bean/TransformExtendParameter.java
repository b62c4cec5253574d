/*
 * Extra fields of an outgoing transfer, which BaseChain.transform copies one by one into a
 * TransformBean; Lombok generates accessors, a builder and both constructors.
 */
package com.altetor.coinlib.bean;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TransformExtendParameter {
	
	private Date createTime;
	//审核人员1
	private String audit1User;
	//审核时间1
	private Date audit1Time;
	//备注，可记录事件等
	private String comment;
	//审核人员2
	private String audit2User;
	//审核时间2
	private Date audit2Time;
	
	//回调
	private String callback;
	
}
