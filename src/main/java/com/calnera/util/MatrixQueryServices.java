/*
 * Declares an empty public class with no fields or methods.
 */
package com.calnera.util;

public class MatrixQueryServices {
}
