/*
 * Contract for tracking read progress through reset, begin, update and getPosition.
 */
package BelmeVan;

public interface ReadTracker {
	void reset();
	
	void begin(int total, String path);

	void update(int length);

	int getPosition();
}
