package com.oracle.osscan.api.domain.osscan;

/**
 * The detail of one CVE, as answered by the cves endpoint.
 */
public class CveDTO {

    private String cveId;
    /**
     * Null when the service gives no CVSS v2 score.
     */
    private Double cvssV2Score;

    public void setCveId(String cveId) {
        this.cveId = cveId;
    }

    public Double getCvssV2Score() {
        return cvssV2Score;
    }

    public void setCvssV2Score(Double cvssV2Score) {
        this.cvssV2Score = cvssV2Score;
    }

    @Override
    public String toString() {
        return "{cveId: " + cveId + ", cvssV2Score: " + cvssV2Score + "}";
    }

}
