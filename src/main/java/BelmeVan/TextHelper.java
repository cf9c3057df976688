package BelmeVan;

/** The same helpers as ConfigUtil. */
public class TextHelper extends ConfigUtil
{
}
