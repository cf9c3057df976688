/*
 * Declares a destination that takes byte-array slices and reports a length.
 */
package BelmeVan;

interface ByteSink {
    void write(byte[] data, int off, int len);
    long length();
}
