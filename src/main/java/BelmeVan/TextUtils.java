package BelmeVan;

/** The same helpers as ConfigUtil. */
public class TextUtils extends ConfigUtil
{
}
