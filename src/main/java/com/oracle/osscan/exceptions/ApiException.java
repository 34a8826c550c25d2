package com.oracle.osscan.exceptions;

import org.apache.log4j.Logger;

/**
 * Thrown for empty input and for non-200 REST responses. It is unchecked, so it passes through
 * methods that do not declare it.
 */
@SuppressWarnings("serial")
public class ApiException extends AbstractAlert
{
    /** Logger */
    static final Logger log = Logger.getLogger(ApiException.class);

    /**
     * Construct new ApiException with null as its error detail message.
     */
    public ApiException()
    {
        super();
    }

    /**
     * Construct new ApiException with specified detail message.
     *
     * @param strErrorText the detail message.
     */
    public ApiException(final String strErrorText)
    {
        super(strErrorText);
    }

}
