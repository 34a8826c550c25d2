package com.oracle.osscan.api.domain.osscan;

/**
 * One entry of the artifactHasCve answer: a CVE that affects the artifact, with its detail
 * attached once it has been read.
 */
public class ArtifactCveDTO {

    private String cveId;
    private CveDTO cveDTO;

    public String getCveId() {
        return cveId;
    }

    public void setCveId(String cveId) {
        this.cveId = cveId;
    }

    public CveDTO getCveDTO() {
        return cveDTO;
    }

    public void setCveDTO(CveDTO cveDTO) {
        this.cveDTO = cveDTO;
    }

    @Override
    public String toString() {
        return cveId + " " + cveDTO;
    }

}
