package BelmeVan;

/** The X12 validator (EDIStandard 0): ISA11 repetition separator, space delimiter, GS 6-digit dates. */
public class XsdValidator extends SchemaValidator
{
	public XsdValidator()
	{
	}

	public XsdValidator(boolean repetitionSeparator)
	{
		this.repetitionSeparator = repetitionSeparator;
	}

	public void setAllowGs6DigitsDate(boolean value)
	{
		allowGs6DigitsDate = value;
	}
}
