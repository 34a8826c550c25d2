/*
 * Checks a project's dependencies against the OSSCAN REST service and reports their CVEs.
 * checkDependencies calls getCVEsByDependency, which calls checkDependency for each dependency,
 * and keeps only dependencies with at least one CVE. Each CVE is then counted as critical or
 * non-critical against the configured critical score, and the summary is either thrown as a
 * MavenException or logged, depending on the configured action.
 */
package com.oracle.osscan.dependency;

import com.oracle.osscan.api.domain.osscan.ArtifactCveDTO;
import com.oracle.osscan.api.domain.osscan.CveDTO;
import com.oracle.osscan.api.domain.osscan.DependencyDTO;
import com.oracle.osscan.api.service.osscan.OsscanService;
import com.oracle.osscan.dto.CveCheckerSettingsDTO;
import com.oracle.osscan.exceptions.MavenException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.maven.plugin.logging.Log;

public class CveChecker {

    private CveCheckerSettingsDTO settings;

    private OsscanService osscanService;

    private Log logger;

    /**
     * The service, and the single HTTP client it builds from these settings, is created once and
     * reused for every dependency checked.
     */
    public CveChecker(
            CveCheckerSettingsDTO settings,
            Log logger
    ) {
        this.settings = settings;
        this.logger = logger;
        this.osscanService = new OsscanService(settings);
    }

    /**
     * ApiException from the service is unchecked, so a failed request passes straight through this
     * method without a report.
     */
    public void checkDependencies(List<DependencyDTO> listDependencyDTO) throws MavenException {

        Map<DependencyDTO, List<CveDTO>> mapDependencyToCVEs = getCVEsByDependency(listDependencyDTO);

        int countCriticalCVEs = 0;
        int countNonCriticalCVEs = 0;
        List<String> listReport = new ArrayList<>();
        // Dependencies come out in HashMap iteration order, not in the order of the input list.
        for (DependencyDTO dependencyDTO : mapDependencyToCVEs.keySet()) {
            listReport.add("- Dependency: " + dependencyDTO.getDependencyString());
            // The comparison is strict: with a critical score of 7.0, a CVE scored 7.0 is WARN and
            // one scored 7.5 is CRITICAL; a CVE with no CVSS v2 score is WARN whenever a critical
            // score is set.
            for (CveDTO cveDTO : mapDependencyToCVEs.get(dependencyDTO)) {
                // Without a critical score every CVE counts as critical
                if (settings.getCriticalScore() == null || (cveDTO.getCvssV2Score() != null && cveDTO.getCvssV2Score() > settings.getCriticalScore())) {
                    countCriticalCVEs++;
                    listReport.add("  - CRITICAL: " + cveDTO);
                } else {
                    countNonCriticalCVEs++;
                    listReport.add("  - WARN: " + cveDTO);
                }
            }
        }

        // Build the report
        List<String> listSummary= new ArrayList<>();
        int countTotalCVEs = countCriticalCVEs + countNonCriticalCVEs;
        listSummary.add("OSSCAN dependency analysis result:");
        if (countTotalCVEs > 0) {
            listSummary.add(countTotalCVEs + " CVEs found (" + countCriticalCVEs + " critical and " + countNonCriticalCVEs + " non-critical)");
            listSummary.addAll(listReport);
        } else {
            listSummary.add("No CVEs found for the dependencies used in this project");
        }

        // Enforce settings rules (configured action)
        logger.info("");
        // Only critical CVEs trigger the action: fail throws the whole summary, and any other
        // action logs it at error level; with only non-critical CVEs the summary is logged at
        // info.
        if (countCriticalCVEs > 0) {
            if (settings.getAction() == CveCheckerSettingsDTO.Action.fail) {
                throw new MavenException("\n\n" + String.join("\n", listSummary));
            } else {
                for (String line : listSummary) {
                    logger.error(line);
                }
            }
        } else {
            for (String line : listSummary) {
                logger.info(line);
            }
        }

    }

    public Map<DependencyDTO, List<CveDTO>> getCVEsByDependency(List<DependencyDTO> listDependencyDTO) {

        HashMap<DependencyDTO, List<CveDTO>> mapDependencyToCVEs = new HashMap<>();

        // A null list gives an empty map, which checkDependencies reports as no CVEs found.
        if (listDependencyDTO != null) {
            logger.info("Checking " + listDependencyDTO.size() + " dependencies with OSSCAN...");
            for (DependencyDTO dependencyDTO : listDependencyDTO) {
                List<CveDTO> matchingCVEs = checkDependency(dependencyDTO);
                if (matchingCVEs.size() > 0) {
                    mapDependencyToCVEs.put(dependencyDTO, matchingCVEs);
                }
            }
        }

        return mapDependencyToCVEs;
    }

    public List<CveDTO> checkDependency(DependencyDTO dependencyDTO) {

        List<CveDTO> matchingCVEs = new ArrayList<>();
        String dependencyString = dependencyDTO.getDependencyString();

        logger.info("- Checking dependency: " + dependencyString);
        // The dependency string is sent as the artifactId query parameter, and each returned entry
        // already carries its CVE details, fetched with one request per CVE.
        List<ArtifactCveDTO> listArtifactCveDTO = osscanService.readCvesByArtifact(dependencyString);

        if (listArtifactCveDTO.size() > 0) {

            logger.error("  - " + listArtifactCveDTO.size() + " CVEs found for dependency " + dependencyString);
            for (ArtifactCveDTO artifactCveDTO : listArtifactCveDTO) {
                CveDTO cveDTO = artifactCveDTO.getCveDTO();
                matchingCVEs.add(cveDTO);
            }

        }

        return matchingCVEs;
    }

}
