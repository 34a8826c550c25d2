/*
 * Runs MavenPluginTest.main against the local scan service and checks what it prints to
 * System.out. The service URL goes in through the system property scan.osscanServiceUrl, and the
 * output is captured in a buffer.
 */
package com.oracle.osscan;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MavenPluginTestTest {

    @Test
    public void printsTheCvesOfTheArtifactAndTheCveDetails() throws Exception {
        System.setProperty("scan.osscanServiceUrl", StandIn.start());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer before the text is read below.
        System.setOut(new PrintStream(printed, true));
        try {
            MavenPluginTest.main(new String[0]);
        } finally {
            System.setOut(out);
            System.clearProperty("scan.osscanServiceUrl");
        }
        String text = printed.toString();
        // The expected text is a list's toString over ArtifactCveDTO.toString, which is the cveId,
        // a space, then CveDTO.toString.
        assertTrue(text, text.contains("CvesByArtifact: [CVE-2019-11808 {cveId: CVE-2019-11808, cvssV2Score: 4.3}]"));
        assertTrue(text, text.contains("CveDetails: {cveId: CVE-2019-11808, cvssV2Score: 4.3}"));
    }

}
