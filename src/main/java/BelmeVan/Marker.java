/*
 * Declares an interface with no members.
 */
package BelmeVan;

public interface Marker {}
