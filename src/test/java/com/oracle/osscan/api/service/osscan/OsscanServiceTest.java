/*
 * Tests OsscanService against two local scan services started once for the whole class: one open,
 * and one that needs Basic credentials alice/secret. Each test builds a fresh service from
 * CveCheckerSettingsDTO through service(...). Failures are checked through assertApiException,
 * which matches only the start of the message.
 */
package com.oracle.osscan.api.service.osscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oracle.osscan.StandIn;
import com.oracle.osscan.api.domain.osscan.ArtifactCveDTO;
import com.oracle.osscan.dto.CveCheckerSettingsDTO;
import com.oracle.osscan.dto.CveCheckerSettingsDTO.AuthMechanism;
import com.oracle.osscan.exceptions.ApiException;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class OsscanServiceTest {

    private static String serviceUrl;
    private static String authServiceUrl;

    @BeforeClass
    public static void startServices() throws Exception {
        serviceUrl = StandIn.start();
        // Given a user and password, the server asks for them on every request and answers 401
        // when they are wrong.
        authServiceUrl = StandIn.start("alice", "secret");
    }

    @Test
    public void readsTheCvesOfAnArtifactWithTheirDetails() {
        OsscanService service = service(serviceUrl, AuthMechanism.none, null);

        // Entries come back in the order of stubs/cves.txt, each with its CveDTO already attached,
        // so indexes 0 to 2 are 9.3, 7.0 and 5.0.
        List<ArtifactCveDTO> cves = service.readCvesByArtifact("org.example:several-cves:1.0");
        assertEquals(3, cves.size());
        assertEquals("CVE-2099-0001", cves.get(0).getCveId());
        assertEquals(9.3, cves.get(0).getCveDTO().getCvssV2Score(), 0);
        assertEquals(7.0, cves.get(1).getCveDTO().getCvssV2Score(), 0);
        assertEquals(5.0, cves.get(2).getCveDTO().getCvssV2Score(), 0);

        // This CVE has "-" as its score in the database, so the JSON has no cvssV2Score and the
        // field stays null.
        assertNull(service.readCveDetails("CVE-2099-0004").getCvssV2Score());
    }

    @Test
    public void emptyIdsAreRejectedBeforeAnyRequest() {
        OsscanService service = service(serviceUrl, AuthMechanism.none, null);
        // Null, empty and blank ids must each fail with ApiException; the message names the id
        // that the method takes.
        for (String id : new String[] {null, "", "  "}) {
            assertApiException("Invalid artifactId", () -> service.readCvesByArtifact(id));
            assertApiException("Invalid cveId", () -> service.readCveDetails(id));
        }
    }

    @Test
    public void unknownCveIsNotFound() {
        // The server answers 404 for an id it doesn't know, and that status appears in the
        // exception message.
        assertApiException("Cannot get CVE detail from the REST service: Invalid response 404",
                () -> service(serviceUrl, AuthMechanism.none, null).readCveDetails("CVE-2099-9999"));
    }

    @Test
    public void basicAuthenticationGetsThroughOnlyWithTheRightCredentials() {
        for (AuthMechanism mechanism : new AuthMechanism[] {AuthMechanism.basic, AuthMechanism.basicNonPreemptive}) {
            // The database lists exactly one CVE for this artifact, so a size of 1 shows that the
            // authenticated request got through.
            assertEquals(1, service(authServiceUrl, mechanism, "secret").readCvesByArtifact("com.jhlabs:filters:2.0.235").size());
            assertApiException("Invalid response 401",
                    () -> service(authServiceUrl, mechanism, "wrong").readCvesByArtifact("com.jhlabs:filters:2.0.235"));
        }
    }

    /**
     * The user is always alice, and only the password varies; with AuthMechanism.none it is null.
     */
    private static OsscanService service(String url, AuthMechanism mechanism, String password) {
        CveCheckerSettingsDTO settings = new CveCheckerSettingsDTO();
        settings.setRestServiceUrl(url);
        settings.setAuthMechanism(mechanism);
        settings.setAuthUsername("alice");
        settings.setAuthPassword(password);
        return new OsscanService(settings);
    }

    private static void assertApiException(String messageStart, Runnable call) {
        try {
            call.run();
            // fail throws AssertionError, which the catch below doesn't take, so a call that
            // returns normally still fails the test.
            fail("expected ApiException " + messageStart);
        } catch (ApiException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(messageStart));
        }
    }

}
