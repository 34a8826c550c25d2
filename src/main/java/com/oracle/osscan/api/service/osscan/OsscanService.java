package com.oracle.osscan.api.service.osscan;

import com.oracle.osscan.api.domain.osscan.ArtifactCveDTO;
import com.oracle.osscan.api.domain.osscan.CveDTO;
import com.oracle.osscan.api.service.RestClient;
import com.oracle.osscan.dto.CveCheckerSettingsDTO;
import com.oracle.osscan.exceptions.ApiException;
import com.oracle.osscan.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.core.GenericType;

/**
 * Osscan API has 2 endpoints:
 *
 * 1) artifactHasCve: Returns all CVEs for the artifact
 * 2) cves: Returns all cve details for the cve in the path
 *
 */
public class OsscanService {

    private final static String REST_ENDPOINT_ARTIFACTHASCVE = "artifactHasCve";
    private final static String REST_ENDPOINT_CVES = "cves";

    private final Client client;
    private final CveCheckerSettingsDTO settings;

    /**
     * Constructor
     *
     * @param settings CveCheckerSettingsDTO object
     */
    public OsscanService(
            CveCheckerSettingsDTO settings
    ) {
        this.settings = settings;
        // Every RestClient made by this service reuses this one client and its registered
        // authentication. Only connect() builds it: the RestClient that calls it is given no client.
        this.client = new RestClient<>(settings, null).connect();
    }

    /**
     * Read all CVEs for the given artifact
     *
     * @param artifactId Artifact ID
     * @return A list of ArtifactCveDTO
     * @throws ApiException if the artifact ID is empty or the request fails
     */
    public List<ArtifactCveDTO> readCvesByArtifact(String artifactId) throws ApiException {

        // Rejects the input before any request is made.
        if (StringUtilities.isEmpty(artifactId)) {
            throw new ApiException("Invalid artifactId");
        }

        RestClient<List<ArtifactCveDTO>> restClient = new RestClient<>(settings, this.client);

        // Compose request path
        List<String> requestPath = new ArrayList<>();
        requestPath.add(REST_ENDPOINT_ARTIFACTHASCVE);

        // Add parameters
        Map<String, String> parameters = new HashMap<>();
        // The artifact ID travels as a query parameter, not as a path segment.
        parameters.put("artifactId", artifactId);

        // Read result as a list
        List<ArtifactCveDTO> listArtifactCve = restClient.readFromEndpoint(
                requestPath, parameters, new GenericType<List<ArtifactCveDTO>>() {}
        );

        // For each artifact found, fetch the individual CVE detail
        // and add it as a child in ArtifactCveDTO
        for (ArtifactCveDTO artifactCveDTO : listArtifactCve) {
            // This makes one extra request per CVE, so N CVEs cost N+1 calls. Any failed detail
            // request aborts the whole result.
            CveDTO cveDTO = readCveDetails(artifactCveDTO.getCveId());
            // Changes the returned entries in place before the list is handed back.
            artifactCveDTO.setCveDTO(cveDTO);
        }

        return listArtifactCve;
    }

    /**
     * Read detailed information for the given CVE ID
     * @param cveId CVE ID (e.g. "CVE-2019-11808")
     * @return CveDTO object
     * @throws ApiException if the CVE ID is empty or the request fails
     */
    public CveDTO readCveDetails(String cveId) throws ApiException {

        if (StringUtilities.isEmpty(cveId)) {
            throw new ApiException("Invalid cveId");
        }

        RestClient<CveDTO> restClient = new RestClient<>(settings, this.client);

        // Compose request path
        List<String> requestPath = new ArrayList<>();
        requestPath.add(REST_ENDPOINT_CVES);
        // The CVE ID becomes its own path segment, as in cves/<cveId>.
        requestPath.add(cveId);

        // Add parameters
        Map<String, String> parameters = Collections.emptyMap();

        // Request data
        CveDTO cveDTO = null;
        try {
            cveDTO = restClient.readFromEndpoint(
                    requestPath, parameters, new GenericType<CveDTO>() {}
            );
        } catch (ApiException e) {
            // Adds context to the inner message, which keeps the HTTP status text.
            throw new ApiException("Cannot get CVE detail from the REST service: " + e.getMessage());
        }
        return cveDTO;
    }
}
