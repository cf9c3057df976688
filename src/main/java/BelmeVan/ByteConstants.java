/*
 * One-byte arrays holding the carriage return and line feed bytes.
 */
package BelmeVan;

/** Line end bytes. */
public class ByteConstants
{
	public final static byte[] CR = { (byte) '\r' };
	public final static byte[] LF = { (byte) '\n' };
}
