package BelmeVan;

/** Base of the component's model objects. */
public class ModelObject
{
}
