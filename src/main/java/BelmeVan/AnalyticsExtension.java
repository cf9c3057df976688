package BelmeVan;

/**
 * Marker interface for analytics extensions.
 */
public interface AnalyticsExtension extends Extension {
}
