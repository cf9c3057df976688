/*
 * Receives parser events either as an id with a message or with full location detail.
 */
package BelmeVan;

public interface ParseEventListener {
	void onEvent(int id, String message);
	
	void onDetailedEvent(int severity, String filename, String segment, 
			int row, int column, int segmentCount, String data, boolean verbose);
}
