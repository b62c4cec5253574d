/*
 * Starts the Spring Boot consumer application and has tk.mybatis register the mapper interfaces
 * found in any dao package below this package.
 */
package com.altetor.recharge.scanblock.consumer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import tk.mybatis.spring.annotation.MapperScan;

@SpringBootApplication
@MapperScan(basePackages = "com.altetor.recharge.scanblock.consumer.**.dao")
public class ScanblockConsumerApplication {

	public static void main(String[] args) {
		SpringApplication.run(ScanblockConsumerApplication.class, args);
	}
}
