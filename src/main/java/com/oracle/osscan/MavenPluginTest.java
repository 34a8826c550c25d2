package com.oracle.osscan;

import com.oracle.osscan.api.service.osscan.OsscanService;
import com.oracle.osscan.dto.CveCheckerSettingsDTO;

@Deprecated
public class MavenPluginTest {

    public static void main(String[] args) {

        // Exercises both service calls with fixed settings; only the URL can be set, through
        // scan.osscanServiceUrl. Authentication is none, so the null credentials are never read.
        CveCheckerSettingsDTO settings = new CveCheckerSettingsDTO();
        settings.setRestServiceUrl(System.getProperty("scan.osscanServiceUrl", "http://203.0.113.10:30007/20180828"));
        settings.setCriticalScore(1.0);
        settings.setAction(CveCheckerSettingsDTO.Action.fail);

        settings.setAuthMechanism(CveCheckerSettingsDTO.AuthMechanism.none);
        settings.setAuthUsername(null);
        settings.setAuthPassword(null);

        try {

            OsscanService osscanService = new OsscanService(settings);

            // Get CVEs for artifact and print them
            System.out.println("CvesByArtifact: " + osscanService.readCvesByArtifact("com.jhlabs:filters:2.0.235"));

            // Get Cve details and print them
            System.out.println("CveDetails: " + osscanService.readCveDetails("CVE-2019-11808"));

        } catch (Exception e) {
            // Any failure is rethrown with only its message text, not as the cause.
            throw new IllegalArgumentException("An error occurred in the test method: " + e.getMessage());

        }

    }

}
