package BelmeVan;

/** The same helpers as ConfigUtil. */
public class TextUtil extends ConfigUtil
{
}
