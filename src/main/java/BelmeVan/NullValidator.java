package BelmeVan;

/** The validator of EDIStandard 1 (ISA qualifiers only), with the default flags. */
public class NullValidator extends SchemaValidator
{
}
