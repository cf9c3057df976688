package BelmeVan;

/** The validator of EDIStandard 7, with the default flags. */
public class NamespaceValidator extends SchemaValidator
{
}
