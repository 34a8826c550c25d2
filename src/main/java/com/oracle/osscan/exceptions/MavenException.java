package com.oracle.osscan.exceptions;

import org.apache.log4j.Logger;
import org.apache.maven.plugin.MojoExecutionException;

/**
 * Extends Maven's MojoExecutionException, so throwing it from a plugin goal stops the build with
 * this message.
 */
@SuppressWarnings("serial")
public class MavenException extends MojoExecutionException
{
    /** Logger */
    static final Logger log = Logger.getLogger(MavenException.class);

    /**
     * Constructs a new MavenException with the specified detail message.
     *
     * @param message the detail message.
     */
    public MavenException(final String message)
    {
        super(message);
    }
}
