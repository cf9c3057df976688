package BelmeVan;

/** The validator of EDIStandard 5, with the default flags. */
public class PassThroughValidator extends SchemaValidator
{
}
