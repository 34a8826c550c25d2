package com.oracle.osscan.exceptions;

/**
 * Unchecked base for this module's alerts, so callers need not catch them or declare them.
 */
@SuppressWarnings("serial")
public abstract class AbstractAlert extends RuntimeException
{
    /**
     * Construct new AbstractAlert with null as its error detail message.
     */
    public AbstractAlert()
    {
        super();
    }

    /**
     * Construct new AbstractAlert with specified detail message.
     *
     * @param strErrorText the detail message.
     */
    public AbstractAlert(final String strErrorText)
    {
        super(strErrorText);
    }
}
