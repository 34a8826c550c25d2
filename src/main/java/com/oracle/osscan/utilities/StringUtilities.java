package com.oracle.osscan.utilities;

/**
 * String utilities.
 */
public abstract class StringUtilities
{
  
  /**
   * Checks if a String is empty ("") or null.  The String is trimmed first, so a String that contains only spaces
   * is considered empty.
   *
   * <pre>
   * StringUtilities.isEmpty(null)      = true
   * StringUtilities.isEmpty("")        = true
   * StringUtilities.isEmpty(" ")       = true
   * StringUtilities.isEmpty("bob")     = false
   * StringUtilities.isEmpty("  bob  ") = false
   * </pre>
   *
   * @param value
   * @return true or false
   */
  public static boolean isEmpty(String value)
  {
    // Trimming is always on here, so whitespace-only input counts as empty.
    return isEmpty(value, true);
  }

  /**
   * Checks if a String is empty ("") or null.  If an option is passed that trims the String first then if the
   * String contains only spaces it will be considered empty.
   *
   * <pre>
   * StringUtilities.isEmpty(null, true)      = true
   * StringUtilities.isEmpty("", true)        = true
   * StringUtilities.isEmpty(" ", true)       = true
   * StringUtilities.isEmpty(" ", false)      = false
   * StringUtilities.isEmpty("bob", false)    = false
   * StringUtilities.isEmpty("  bob  ", true) = false
   * </pre>
   *
   * @param value
   * @param removeSpaces
   * @return true or false
   */
  public static boolean isEmpty(String value, boolean removeSpaces)
  {
    // Only trims when asked. With removeSpaces false, " " is not empty.
    if (removeSpaces && value != null)
    {
      value = trim(value);
    }
    // Null is tested first, so equals is never called on a null value.
    return value == null || value.equals("");
  }

  /**
   * Trims whitespace off both ends of a String.
   *
   * <pre>
   * StringUtilities.trim(null)          = null
   * StringUtilities.trim("")            = ""
   * StringUtilities.trim("     ")       = ""
   * StringUtilities.trim("abc")         = "abc"
   * StringUtilities.trim("    abc    ") = "abc"
   * </pre>
   *
   * @param value
   * @return The passed in String trimmed (or null if passed value is null).
   */
  public static String trim(String value)
  {
    if (value != null)
    {
      // String.trim strips every character up to U+0020, so tabs and newlines are removed as well,
      // not just spaces.
      value = value.trim();
    }
    return value;
  }

}
