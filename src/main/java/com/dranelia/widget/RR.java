/*
 * Declares an empty class with no fields or methods.
 */
package com.dranelia.widget;

public class RR {}
