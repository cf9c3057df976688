/*
 * Declares the callbacks used to report messages: coded text, a detailed form with an index and
 * count, forms taking two to four strings, coded entries, plain text, and flush.
 */
package BelmeVan;

public interface ProcessorLogger
{
    void logMessage(int code, String message);

    void logDetailed(int code, String message, int index, String first, String second, String third, String fourth, int count);

    void logPair(String first, String second);

    void logTriple(String first, String second, String third);

    void logWarning(String first, String second, String third);

    void logQuad(String first, String second, String third, String fourth);

    void logText(String text);

    void flush();

    void logEntry(String first, String second, int code, String text);

    void logEntryAlt(String first, String second, int code, String text);

    void logValues(String first, String second, String third);

    void logFields(String first, String second, String third, String fourth);
}
