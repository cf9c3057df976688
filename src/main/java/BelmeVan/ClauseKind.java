package BelmeVan;

/** The clause of a statement a client filter belongs to. */
public enum ClauseKind
{
	Where
}
