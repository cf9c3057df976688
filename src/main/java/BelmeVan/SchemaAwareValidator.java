package BelmeVan;

/** The validator of EDIStandard 3, with the default flags. */
public class SchemaAwareValidator extends SchemaValidator
{
}
