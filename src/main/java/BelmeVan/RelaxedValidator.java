package BelmeVan;

/** The relaxed X12 validator (EDIStandard 2): repetition separator and space delimiter. */
public class RelaxedValidator extends SchemaValidator
{
	public RelaxedValidator(boolean repetitionSeparator)
	{
		this.repetitionSeparator = repetitionSeparator;
	}
}
