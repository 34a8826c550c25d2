package com.oracle.osscan.api.service;

import com.oracle.osscan.dto.CveCheckerSettingsDTO;
import com.oracle.osscan.exceptions.ApiException;

import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

/**
 * T is the type the response body is read into, so each instance serves one entity type.
 */
public class RestClient<T> {

    private CveCheckerSettingsDTO settings;
    private Client client;

    public RestClient(
            CveCheckerSettingsDTO settings, Client client
    ) {
        this.settings = settings;
        this.client = client;
    }

    /**
     * Builds its own client from the settings. The two-argument form reuses a client that already
     * exists.
     */
    public RestClient(
            CveCheckerSettingsDTO settings
    ) {
        this.settings = settings;
        this.client = connect();
    }

    /**
     * Fetch data from the target Rest endpoint
     *
     * @param requestPath Request path with endpoint folders
     * @param parameters Query parameters
     * @param entityType Datatype, e.g. List<String> where String is inner type
     * @return The transform T type in which resource should be converted.
     * @throws ApiException if the endpoint does not answer with status 200
     */
    public T readFromEndpoint(List<String> requestPath, Map<String, String> parameters, GenericType<T> entityType) throws ApiException {

        // Each call starts again from the configured base URL, so segments from earlier calls
        // never build up.
        WebTarget webTarget = client.target(settings.getRestServiceUrl());

        // Iterate over the 'path elements' that build the endpoint request
        for (String thisFolder : requestPath) {
            // Adds one segment per element, in list order. For example, ["cves", id] gives
            // base/cves/id.
            webTarget = webTarget.path(thisFolder);
        }

        // Iterate over the 'param elements' you need to send on the endpoint request
        if (parameters != null) {
            // A null map sends no query string. Entries go out in the map's iteration order.
            for (String parameterName : parameters.keySet()) {
                webTarget = webTarget.queryParam(parameterName, parameters.get(parameterName));
            }
        }

        Response response = webTarget.request("application/json").get(Response.class);

        // Only 200 counts as success. Any other status, other 2xx codes included, throws before
        // the body is read.
        if (response.getStatus() != 200) {
            response.close();
            throw new ApiException("Invalid response " + response.getStatus() + " from REST endpoint: " + requestPath);
        }

        return response.readEntity(entityType);

    }

    /**
     * Create the REST client
     *
     * @return the client, with authentication registered if configured
     */
    public Client connect() {

        // Connect without authentication
        Client client = ClientBuilder.newClient();

        // Configure authentication
        if (settings.getAuthMechanism() == CveCheckerSettingsDTO.AuthMechanism.basic) {
            // Preemptive: credentials are sent with every request.
            HttpAuthenticationFeature feature = HttpAuthenticationFeature.basic(settings.getAuthUsername(), settings.getAuthPassword());
            client.register(feature);
        } else if (settings.getAuthMechanism() == CveCheckerSettingsDTO.AuthMechanism.basicNonPreemptive) {
            // Non-preemptive: credentials are sent only after the server answers with an
            // authentication challenge.
            HttpAuthenticationFeature feature = HttpAuthenticationFeature
                    .basicBuilder()
                    .nonPreemptive()
                    .credentials(settings.getAuthUsername(), settings.getAuthPassword())
                    .build();
            client.register(feature);
        }

        // For none, or a null mechanism, no authentication is registered.
        return client;
    }

}
