/*
 * Runs CveChecker.checkDependencies on a single dependency against the local scan service and
 * checks the summary. The summary shows up either in the MavenException that Action.fail throws or
 * in the error log. A SystemStreamLog subclass records info and error messages into per-test
 * lists. JUnit 4 makes a new instance for each test method, so the lists start empty each time.
 */
package com.oracle.osscan.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oracle.osscan.StandIn;
import com.oracle.osscan.api.domain.osscan.DependencyDTO;
import com.oracle.osscan.dto.CveCheckerSettingsDTO;
import com.oracle.osscan.dto.CveCheckerSettingsDTO.Action;
import com.oracle.osscan.exceptions.MavenException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.BeforeClass;
import org.junit.Test;

public class CveCheckerTest {

    private static String serviceUrl;

    private final List<String> infos = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @BeforeClass
    public static void startService() throws Exception {
        serviceUrl = StandIn.start();
    }

    @Test
    public void everyCveIsCriticalWithoutCriticalScore() {
        try {
            // With no critical score, even the CVE that has no score counts as critical, so
            // Action.fail throws.
            check(null, Action.fail, "org.example:unscored:1.0");
            fail("a critical CVE must fail the check");
        } catch (MavenException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("1 CVEs found (1 critical and 0 non-critical)"));
            assertTrue(e.getMessage(), e.getMessage().contains("  - CRITICAL: {cveId: CVE-2099-0004, cvssV2Score: null}"));
        }
    }

    @Test
    public void warnOrNoActionLogsTheSummaryAsErrors() throws Exception {
        for (Action action : new Action[] {Action.warn, null}) {
            // The list is cleared so that each pass checks only what its own action logged.
            errors.clear();
            // At 7.0, only 9.3 counts as critical, while 7.0 and 5.0 do not, which gives 3 CVEs
            // with 1 critical and 2 non-critical.
            check(7.0, action, "org.example:several-cves:1.0");
            assertTrue(errors.toString(), errors.contains("3 CVEs found (1 critical and 2 non-critical)"));
            assertTrue(errors.toString(), errors.contains("  - CRITICAL: {cveId: CVE-2099-0001, cvssV2Score: 9.3}"));
        }
    }

    @Test
    public void reportsNoCvesFound() throws Exception {
        // No line in the database lists this artifact, so the server returns an empty array and
        // nothing is logged as an error, even with Action.fail.
        check(null, Action.fail, "junit:junit:4.13.2");
        assertEquals(Collections.emptyList(), errors);
        assertTrue(infos.toString(), infos.contains("No CVEs found for the dependencies used in this project"));
    }

    private void check(Double criticalScore, Action action, String dependencyString) throws MavenException {
        CveCheckerSettingsDTO settings = new CveCheckerSettingsDTO();
        settings.setRestServiceUrl(serviceUrl);
        settings.setCriticalScore(criticalScore);
        settings.setAction(action);
        settings.setAuthMechanism(CveCheckerSettingsDTO.AuthMechanism.none);

        // The string must be exactly group:artifact:version; getDependencyString joins the parts
        // back the same way, and the server matches that string exactly.
        String[] coordinates = dependencyString.split(":");
        DependencyDTO dependencyDTO = new DependencyDTO();
        dependencyDTO.setGroupId(coordinates[0]);
        dependencyDTO.setArtifactId(coordinates[1]);
        dependencyDTO.setVersion(coordinates[2]);

        // Only info and error are overridden; the other levels still print to the console.
        SystemStreamLog log = new SystemStreamLog() {
            @Override
            public void info(CharSequence content) {
                infos.add(content.toString());
            }

            @Override
            public void error(CharSequence content) {
                errors.add(content.toString());
            }
        };
        new CveChecker(settings, log).checkDependencies(Collections.singletonList(dependencyDTO));
    }

}
