/*
 * Stand-in for the alert application, a server of the maker's that no registry serves: a dubbo
 * provider of AlertService that logs every alert it receives and answers success.
 * Settings (system properties): alert.port (20880), alert.host (127.0.0.1).
 */
package com.altetor.alert.standin;

import com.altetor.alert.application.service.AlertService;
import com.altetor.alert.sdk.bean.AlertParam;

import gichain.core.util.JsonResult;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.apache.dubbo.config.ApplicationConfig;
import org.apache.dubbo.config.ProtocolConfig;
import org.apache.dubbo.config.RegistryConfig;
import org.apache.dubbo.config.ServiceConfig;

public class AlertServiceStandIn implements AlertService {

    private static final PrintStream LOG = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    @Override
    public JsonResult sendAlert(AlertParam alertParam) {
        LOG.println("ALERT app=" + alertParam.getAppName() + " module=" + alertParam.getModuleName() + " event="
                + alertParam.getEventName() + " level=" + alertParam.getAlertLevel() + " content=" + alertParam.getContent());
        return JsonResult.successResult("ok");
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("alert.port", "20880"));
        // dubbo binds every interface for a host spelled 127.x; the same address as one number binds it alone
        byte[] address = InetAddress.getByName(System.getProperty("alert.host", "127.0.0.1")).getAddress();
        String host = Integer.toUnsignedString(ByteBuffer.wrap(address).getInt());

        ApplicationConfig application = new ApplicationConfig("alert-service-stand-in");
        application.setQosEnable(false);
        ProtocolConfig protocol = new ProtocolConfig("dubbo", port);
        protocol.setHost(host);
        ServiceConfig<AlertService> service = new ServiceConfig<>();
        service.setApplication(application);
        service.setRegistry(new RegistryConfig(RegistryConfig.NO_AVAILABLE));
        service.setProtocol(protocol);
        service.setInterface(AlertService.class);
        service.setRef(new AlertServiceStandIn());
        service.export();
        LOG.println("alert service stand-in on 127.0.0.1:" + port);
        new CountDownLatch(1).await();
    }
}
