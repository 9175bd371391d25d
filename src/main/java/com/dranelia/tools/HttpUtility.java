/*
 * Declares a public class with no fields or methods.
 */
package com.dranelia.tools;

public class HttpUtility {

}
