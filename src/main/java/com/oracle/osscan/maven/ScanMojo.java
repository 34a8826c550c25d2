/*
 * Maven goal that copies the plugin parameters into a checker settings object, turns each
 * dependency declared in the project model into a coordinates DTO, and hands that list to
 * CveChecker. The settings are fully filled in before the checker is built, because the checker
 * receives them only through its constructor.
 */
package com.oracle.osscan.maven;

import com.oracle.osscan.api.domain.osscan.DependencyDTO;
import com.oracle.osscan.dependency.CveChecker;
import com.oracle.osscan.dto.CveCheckerSettingsDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.maven.model.Dependency;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

/**
 * Scans your dependencies to determine if they contain any security vulnerabilities.
 */
@Mojo(name = "scan")
public class ScanMojo extends AbstractMojo
{
  
  /**
   * The Maven project.
   */
  @Parameter( defaultValue = "${project}" )
  private MavenProject project;
  
  /**
   * The URL to the OSScan service.
   */
  @Parameter( property = "scan.osscanServiceUrl", required = true )
  private String osscanServiceUrl;

  /**
   * Optional; when unset it stays null and is passed to the settings as null.
   */
  @Parameter( property = "scan.criticalScore", required = false )
  private Double criticalScore;

  @Parameter( property = "scan.action", required = false )
  private CveCheckerSettingsDTO.Action action;

  /**
   * Required, so Maven stops the build before execute runs if no value is supplied.
   */
  @Parameter( property = "scan.authMechanism", required = true )
  private CveCheckerSettingsDTO.AuthMechanism authMechanism;

  /**
   * The username and password are optional and forwarded unchanged.
   */
  @Parameter( property = "scan.authUsername", required = false )
  private String authUsername;

  @Parameter( property = "scan.authPassword", required = false )
  private String authPassword;
  
  @Override
  public void execute() throws MojoExecutionException
  {
    // Only the service URL, score and action are logged; the credentials never reach the log.
    getLog().info("osscanServiceUrl = " + osscanServiceUrl);
    getLog().info("criticalScore = " + criticalScore);
    getLog().info("action = " + action);
    
    getLog().info("Dependencies:");
    
    CveCheckerSettingsDTO settings = new CveCheckerSettingsDTO();
    settings.setRestServiceUrl(osscanServiceUrl);
    settings.setCriticalScore(criticalScore);
    settings.setAction(action);
    settings.setAuthMechanism(authMechanism);
    settings.setAuthUsername(authUsername);
    settings.setAuthPassword(authPassword);
    
    List<DependencyDTO> listDependencyDTOs = new ArrayList<DependencyDTO>();
    
    // Only groupId, artifactId and version are copied. Two entries that differ only in scope or
    // type therefore produce identical DTOs, and both are kept.
    List<Dependency> listDependencies = project.getDependencies();
    for (Dependency dependency : listDependencies)
    {
      DependencyDTO dependencyDTO = new DependencyDTO();
      dependencyDTO.setGroupId(dependency.getGroupId());
      dependencyDTO.setArtifactId(dependency.getArtifactId());
      dependencyDTO.setVersion(dependency.getVersion());
      listDependencyDTOs.add(dependencyDTO);
    }
    
    // The checker writes its output through the plugin's logger, so its messages appear in the
    // Maven build log.
    CveChecker cveChecker = new CveChecker(settings, getLog());
    cveChecker.checkDependencies(listDependencyDTOs);
    
  }
  
}
