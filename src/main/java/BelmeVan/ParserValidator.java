package BelmeVan;

/** The validator of EDIStandard 4, with the default flags. */
public class ParserValidator extends SchemaValidator
{
}
