/*
 * Contract for a named task that runs under a parent Marker.
 */
package BelmeVan;

public interface NamedTask {
	public String getName();
	public void execute(final Marker parent) throws Exception;
}
