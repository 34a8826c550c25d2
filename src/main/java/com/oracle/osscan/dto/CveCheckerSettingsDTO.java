/*
 * Holds the settings shared by the REST client and the CVE checker: the service URL, the critical
 * score threshold, the action taken on critical CVEs, and the authentication mechanism with its
 * credentials.
 */
package com.oracle.osscan.dto;

public class CveCheckerSettingsDTO {

    public enum Action {
        fail,
        warn
    }

    public enum AuthMechanism {
        none,
        basic,
        basicNonPreemptive
    }


    private String restServiceUrl;
    /**
     * When null, CveChecker counts every CVE as critical.
     */
    private Double criticalScore;
    private Action action;

    /**
     * Only basic and basicNonPreemptive make the REST client register authentication; none or null
     * sends requests without it, and the credentials below are then never read.
     */
    private AuthMechanism authMechanism;
    private String authUsername;
    private String authPassword;

    public String getRestServiceUrl() {
        return restServiceUrl;
    }

    public void setRestServiceUrl(String restServiceUrl) {
        this.restServiceUrl = restServiceUrl;
    }

    public Double getCriticalScore() {
        return criticalScore;
    }

    public void setCriticalScore(Double criticalScore) {
        this.criticalScore = criticalScore;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public AuthMechanism getAuthMechanism() {
        return authMechanism;
    }

    public void setAuthMechanism(AuthMechanism authMechanism) {
        this.authMechanism = authMechanism;
    }

    public String getAuthUsername() {
        return authUsername;
    }

    public void setAuthUsername(String authUsername) {
        this.authUsername = authUsername;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

}
