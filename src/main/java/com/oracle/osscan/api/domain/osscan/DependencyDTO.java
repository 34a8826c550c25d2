package com.oracle.osscan.api.domain.osscan;

/**
 * A dependency declared in the project model, identified by its Maven coordinates.
 */
public class DependencyDTO {

    private String groupId;
    private String artifactId;
    private String version;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the artifact ID the scan service is asked about, as group:artifact:version
     */
    public String getDependencyString() {
        return groupId + ":" + artifactId + ":" + version;
    }

}
