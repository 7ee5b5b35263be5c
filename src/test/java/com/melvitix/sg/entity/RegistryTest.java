/*
 * Writes test rows into every table the registries read, then checks what each registry holds:
 * which status codes count as active, how links, filters, packets and keys attach to their owners,
 * and how update and delete change a cached entry. The lookups that need no update call rely on
 * the registries having loaded these rows. The gw_key row stores a real keystore whose two
 * passwords are AES-encrypted and hex-encoded, so loading it also exercises the seed setting.
 * removeRows clears the rows again after the class.
 */
package com.melvitix.sg.entity;

import static com.melvitix.sg.TestSupport.insert;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melvitix.sg.TestSupport;
import com.melvitix.sg.codec.Hex;
import com.melvitix.sg.metadata.ApiPacketMetadata;
import com.melvitix.sg.metadata.AppMetadata;
import com.melvitix.sg.metadata.DevMetadata;
import com.melvitix.sg.metadata.FilterMetdata;
import com.melvitix.sg.metadata.FilterMetdata.LinkType;
import com.melvitix.sg.metadata.GatewayMetadata;
import com.melvitix.sg.metadata.InterfaceMetadata;
import com.melvitix.sg.metadata.ModuleMetadata;
import com.melvitix.sg.security.impl.AESEncryptor;

import java.security.Key;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.StreamUtils;

/**
 * The registries load these rows when the service starts. The keystore passwords are encrypted
 * with a key from a seed of the setting gateway.key.seed.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = "gateway.key.seed=0102030405060708")
public class RegistryTest {
    @Autowired
    AppRegistry apps;
    @Autowired
    DevRegistry devs;
    @Autowired
    FilterRegistry filters;
    @Autowired
    GatewayRegistry gateways;
    @Autowired
    InterfaceRegistry interfaces;
    @Autowired
    ModuleRegistry modules;
    @Autowired
    KeyRegistry keys;

    @BeforeClass
    public static void writeRows() throws Exception {
        TestSupport.resetRows();
        // Both apps belong to t-dev1; per the tests, t-app1 with status 04 must be cached and
        // t-app2 with status 01 must not.
        insert("dev_app", "t-app1", "tc-app1", "App one", "public key", "04", "t-dev1");
        insert("dev_app", "t-app2", "tc-app2", "App two", null, "01", "t-dev1");
        // Per the tests, t-dev1 with status 01 is cached and t-dev2 with 00 is not.
        insert("dev_acct", "t-dev1", "first", "01");
        insert("dev_acct", "t-dev2", "second", "00");
        // t-dev1 links to t-app1 twice, by type 02 to an interface and by 00 to a gateway, and
        // once to t-app2; only the two t-app1 links should survive, since t-app2 is inactive.
        insert("dev_auth_link", "t-dev1", "t-app1", "02", "t-intf1");
        insert("dev_auth_link", "t-dev1", "t-app1", "00", "t-gw1");
        insert("dev_auth_link", "t-dev1", "t-app2", "00", "t-gw1");
        // One filter with an interface link of type 02 carrying data {} and a gateway link of type
        // 00 with no data; the filter tests expect these codes to mean INTERFACE and GATEWAY.
        insert("api_filter", "t-flt1", "tc-flt1", "0", "sign");
        insert("api_filter_link", "t-flt1", "t-intf1", "02", "t-dev1", "{}");
        insert("api_filter_link", "t-flt1", "t-gw1", "00", "t-dev1", null);
        // Both gateways share key t-key1; only t-gw1 with status 00 is expected to be found.
        insert("env_gw", "t-gw1", "tc-gw1", "http://localhost/gw1", "t-key1", "00");
        insert("env_gw", "t-gw2", "tc-gw2", "http://localhost/gw2", "t-key1", "01");
        insert("api_module", "t-mod1", "tc-mod1", "Module one", "1.0", "t-sv1", "t-gw1", "01");
        // t-intf1 is expected to be found, t-intf2 with status 02 is not, and t-intf3 is not
        // either, because its module t-mod9 has no row.
        insert("api_interface", "t-intf1", "tc-intf1", "Interface one", "01", "00", "t-mod1", "sync", "0", "0");
        insert("api_interface", "t-intf2", "tc-intf2", "Offline", "02", "00", "t-mod1", "sync", "0", "0");
        insert("api_interface", "t-intf3", "tc-intf3", "No module", "01", "01", "t-mod9", "sync", "0", "0");
        // t-fld1 is a top-level required field of t-intf1 and t-fld2 is its child: length 32,
        // optional, pattern [a-z]+.
        insert("api_packet", "t-fld1", null, "t-intf1", "00", "body", "object", "body", 0, 1, "utf-8", null, null);
        insert("api_packet", "t-fld2", "t-fld1", "t-intf1", "00", "name", "string", "name", 32, 0, "utf-8", "x", "[a-z]+");
        AESEncryptor aes = new AESEncryptor();
        // The key comes from seed bytes 1 to 8, and the registry must build the same key from
        // gateway.key.seed; the security test shows equal seeds give equal keys, otherwise the
        // stored passwords would not decrypt.
        Key secret = aes.generateKey("AES", 256, new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        byte[] keystore = StreamUtils.copyToByteArray(new ClassPathResource("test.jks").getInputStream());
        // The passwords are hex text of AES ciphertext; once decrypted they must give storepass
        // and keypass, which open test.jks and its entry gw.
        insert("gw_key", "t-key1", "tc-key1", "jks", keystore, Hex.toHex(aes.encrypt("AES", "storepass".getBytes(), secret)),
                "gw", Hex.toHex(aes.encrypt("AES", "keypass".getBytes(), secret)));
    }

    @AfterClass
    public static void removeRows() throws Exception {
        TestSupport.resetRows();
    }

    @Test
    public void appsAreTheActiveOnes() {
        // A lookup by id and one by code must return the very same cached object, not an equal
        // copy.
        assertEquals("App one", apps.getByAppid("t-app1").getAppName());
        assertSame(apps.getByAppid("t-app1"), apps.getByAppcode("tc-app1"));
        assertNull(apps.getByAppid("t-app2"));
        assertNull(apps.getByAppcode("tc-app2"));
    }

    @Test
    public void developersCarryThePermissionsOfTheirActiveApps() {
        // The map is keyed by app id, and each link is a map with LinkType and LinkId entries.
        Map<String, List<Map<String, String>>> appIds = devs.getDevByDevId("t-dev1").getAppIds();
        assertEquals(Collections.singleton("t-app1"), appIds.keySet());
        assertEquals(2, appIds.get("t-app1").size());
        assertTrue(appIds.get("t-app1").stream()
                .anyMatch(link -> "02".equals(link.get("LinkType")) && "t-intf1".equals(link.get("LinkId"))));
        assertNull(devs.getDevByDevId("t-dev2"));
    }

    @Test
    public void filtersAreFoundByLinkCodeAndTypeAndDroppedWithTheirId() throws Exception {
        // Lookup needs the filter code, the linked id and the link type together; the right id
        // with the wrong type gives null.
        assertEquals("{}", filters.getFilterByLinkidAndCode("tc-flt1", "t-intf1", LinkType.INTERFACE).getData());
        assertNotNull(filters.getFilterByLinkidAndCode("tc-flt1", "t-gw1", LinkType.GATEWAY));
        assertNull(filters.getFilterByLinkidAndCode("tc-flt1", "t-intf1", LinkType.GATEWAY));
        // delete drops every link of the filter id at once, and update reloads them from the
        // table.
        filters.delete("t-flt1");
        assertNull(filters.getFilterByLinkidAndCode("tc-flt1", "t-intf1", LinkType.INTERFACE));
        assertNull(filters.getFilterByLinkidAndCode("tc-flt1", "t-gw1", LinkType.GATEWAY));
        filters.update("t-flt1");
        assertNotNull(filters.getFilterByLinkidAndCode("tc-flt1", "t-gw1", LinkType.GATEWAY));
    }

    @Test
    public void gatewaysMustExistAndBeEnabled() {
        assertEquals("http://localhost/gw1", gateways.getGatewayByUrl("tc-gw1").getUrl());
        // Unlike the app lookups, a disabled or unknown gateway raises NoSuchElementException
        // instead of returning null.
        assertThatThrownBy(() -> gateways.getGatewayByUrl("tc-gw2")).isInstanceOf(NoSuchElementException.class);
        assertThatThrownBy(() -> gateways.getGatewayByUrl("tc-gw9")).isInstanceOf(NoSuchElementException.class);
    }

    @Test
    public void interfacesAreOnlineWithAModuleAndCarryTheirPackets() {
        // The version 1.0 matches the version column of module t-mod1; the result carries both
        // packet rows of the interface.
        InterfaceMetadata found = interfaces.getInterfaceByUriAndVersion("tc-intf1", "1.0");
        assertEquals(2, found.getApiPackets().size());
        assertTrue(interfaces.getApiPacketByParentId("t-intf1", "t-fld1").isRequired());
        // The lookup takes the interface id and the field id; the pattern text from the row is
        // compiled, so matcher can be called on it.
        ApiPacketMetadata name = interfaces.getApiPacketByParentId("t-intf1", "t-fld2");
        assertEquals(32, name.getFieldLength());
        assertFalse(name.isRequired());
        assertTrue(name.getPattern().matcher("abc").matches());
        assertNull(interfaces.getInterfaceByUriAndVersion("tc-intf2", "1.0"));
        assertNull(interfaces.getInterfaceByUriAndVersion("tc-intf3", "1.0"));
    }

    @Test
    public void modulesAreFoundById() {
        assertEquals("1.0", modules.getMdoduleById("t-mod1").getVersion());
        assertNull(modules.getMdoduleById("t-mod9"));
    }

    @Test
    public void keysAndCertificatesComeFromTheStoredKeystore() {
        // getSn gives the code column tc-key1 both for the private key entry and for the
        // certificate entry.
        assertEquals("tc-key1", keys.getKey("t-key1").getSn());
        assertEquals("RSA", keys.getKey("t-key1").getKey().getAlgorithm());
        assertEquals("tc-key1", keys.getCertificate("t-key1").getSn());
        assertEquals("CN=gw", ((X509Certificate) keys.getCertificate("t-key1").getCertificate()).getSubjectDN().getName());
        assertThatThrownBy(() -> keys.getKey("t-key9")).isInstanceOf(NoSuchElementException.class);
        assertThatThrownBy(() -> keys.getCertificate("t-key9")).isInstanceOf(NoSuchElementException.class);
    }

    @Test
    public void updateLoadsACachedIdAndDeleteDropsIt() throws Exception {
        // The row is added after start-up, so it stays absent until update loads it.
        insert("dev_app", "t-app3", "tc-app3", "App three", null, "04", "t-dev3");
        insert("dev_acct", "t-dev3", "third", "01");
        assertNull(apps.getByAppid("t-app3"));
        apps.update("t-app3");
        assertEquals("App three", apps.getByAppid("t-app3").getAppName());
        // Updating t-app2, whose status is 01, leaves no cached entry for it.
        apps.update("t-app2");
        assertNull(apps.getByAppid("t-app2"));
        apps.delete("t-app3");
        assertNull(apps.getByAppid("t-app3"));
        assertNull(devs.getDevByDevId("t-dev3"));
        // t-dev3 has no auth link rows, yet its app ids hold t-app3, and t-app3 was deleted from
        // the app cache two lines earlier; the developer's app ids therefore come from the tables
        // and not from that cache.
        devs.update("t-dev3");
        assertEquals(Collections.singleton("t-app3"), devs.getDevByDevId("t-dev3").getAppIds().keySet());
        devs.delete("t-dev3");
        assertNull(devs.getDevByDevId("t-dev3"));
    }

    @Test
    public void unknownStatusCodesAreRefused() {
        // Each status parser refuses a code outside its known set, AuditModel even a null one,
        // with IllegalArgumentException.
        assertThatThrownBy(() -> AppMetadata.AppStatus.value("08")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> DevMetadata.DevStatus.value("04")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> GatewayMetadata.Status.value("02")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> InterfaceMetadata.InterfaceStatus.value("03")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> InterfaceMetadata.AuditModel.value(null)).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> ModuleMetadata.ModuleStatus.value("03")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> FilterMetdata.FilterStatus.value("2")).isInstanceOf(IllegalArgumentException.class);
    }
}
