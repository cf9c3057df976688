/*
 * Declares callbacks for a status code with error text, a text value with its SOAP error, creator
 * and node name, binary data, and a detailed status message.
 */
package BelmeVan;

public interface MessageHandler
{

public void handleStatus(final int statusCode, final String errorMessage);

public void handleText(final String soapError, final String creator, final String nodeName,
        final String textValue);

public void handleBinary(final String extension, final String headerInfo, final String Name,
        final byte[] Data);

public void handleStatusDetail(final int level, final String message, final String category);
}
