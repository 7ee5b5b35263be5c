/*
 * Runs the whole application against an in-process ZooKeeper server and checks that node data
 * under the refresh path reaches the gateway registry: id,1 loads a newly inserted gateway and
 * id,0 drops it. The server's address is handed over as a system property, and the log must record
 * the node update event.
 */
package com.melvitix.sg.listener;

import static org.junit.Assert.assertTrue;

import com.melvitix.sg.TestSupport;
import com.melvitix.sg.entity.GatewayRegistry;

import java.util.NoSuchElementException;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.test.TestingServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The refresh path is given without its leading slash, as the listener allows.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {"spring.cloud.zookeeper.enabled=true", "gateway.refresh.path=t-refresh"})
public class ZooKeeperRefreshTest {
    private static TestingServer server;
    @Autowired
    CuratorFramework client;
    @Autowired
    GatewayRegistry gateways;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.resetRows();
        server = new TestingServer();
        // The system property stays set for the rest of the JVM, and the context takes the connect
        // string from it.
        System.setProperty("spring.cloud.zookeeper.connect-string", server.getConnectString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
        TestSupport.resetRows();
    }

    @Test
    public void nodeDataRefreshesTheCaches() throws Exception {
        // The node must exist before setData, which fails on a missing node; an update of an
        // existing node is what fires the NODE_UPDATED event.
        client.create().creatingParentsIfNeeded().forPath("/t-refresh/gw", new byte[0]);
        // The gateway has no key id and status 00, which the registry tests show is the enabled
        // status.
        TestSupport.insert("env_gw", "t-zgw1", "tc-zgw1", "http://localhost/zgw1", null, "00");
        // Node data is written repeatedly until the gateway is cached, since the listener gets the
        // change asynchronously.
        TestSupport.until(() -> client.setData().forPath("/t-refresh/gw", "t-zgw1,1".getBytes()), () -> cached("tc-zgw1"));
        TestSupport.until(() -> client.setData().forPath("/t-refresh/gw", "t-zgw1,0".getBytes()), () -> !cached("tc-zgw1"));
        assertTrue(TestSupport.logLines().stream().anyMatch(line -> line.endsWith("NODE_UPDATED EVENT FIRED ON PATH /t-refresh/gw")));
    }

    // The gateway lookup raises NoSuchElementException rather than returning null for a missing
    // code, so that case counts as not cached.
    private boolean cached(String code) {
        try {
            return gateways.getGatewayByUrl(code) != null;
        } catch (NoSuchElementException e) {
            return false;
        }
    }
}
