/*
 * Runs ScanMojo.execute on a project model with two dependencies, the way Maven would. The mojo's
 * private parameters are filled in through reflection, and the test expects a
 * MojoExecutionException whose message carries the per-CVE summary.
 */
package com.oracle.osscan.maven;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oracle.osscan.StandIn;
import com.oracle.osscan.dto.CveCheckerSettingsDTO;

import java.lang.reflect.Field;

import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.junit.Test;

public class ScanMojoTest {

    @Test
    public void failsTheBuildWithTheSummaryWhenACveIsCritical() throws Exception {
        Model model = new Model();
        // several-cves has 3 CVEs and unscored has 1, so the total is 4.
        for (String artifactId : new String[] {"several-cves", "unscored"}) {
            Dependency dependency = new Dependency();
            dependency.setGroupId("org.example");
            dependency.setArtifactId(artifactId);
            dependency.setVersion("1.0");
            model.addDependency(dependency);
        }

        // Maven injects the parameters into the private fields
        ScanMojo mojo = new ScanMojo();
        set(mojo, "project", new MavenProject(model));
        set(mojo, "osscanServiceUrl", StandIn.start());
        set(mojo, "criticalScore", 7.0);
        set(mojo, "action", CveCheckerSettingsDTO.Action.fail);
        set(mojo, "authMechanism", CveCheckerSettingsDTO.AuthMechanism.none);

        try {
            mojo.execute();
            fail("a critical CVE must fail the build");
        } catch (MojoExecutionException e) {
            String message = e.getMessage();
            // Against a critical score of 7.0, only 9.3 is above it, which gives 1 critical and 3
            // non-critical.
            assertTrue(message, message.contains("4 CVEs found (1 critical and 3 non-critical)"));
            // Only a score strictly above the critical score is critical; no score is not
            assertTrue(message, message.contains("  - CRITICAL: {cveId: CVE-2099-0001, cvssV2Score: 9.3}"));
            assertTrue(message, message.contains("  - WARN: {cveId: CVE-2099-0002, cvssV2Score: 7.0}"));
            // Unlike in CveCheckerTest, where no critical score was set, a CVE with no score is
            // only a warning here.
            assertTrue(message, message.contains("  - WARN: {cveId: CVE-2099-0004, cvssV2Score: null}"));
        }
    }

    private static void set(ScanMojo mojo, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at fields declared in ScanMojo itself, and a misspelled name
        // throws NoSuchFieldException; setAccessible is needed to write private fields.
        Field field = ScanMojo.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(mojo, value);
    }

}
