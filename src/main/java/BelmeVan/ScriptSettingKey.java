package BelmeVan;

/** The settings of a script run. */
public enum ScriptSettingKey
{
	/** "Enable": the source evaluates the functions of the statement; "Disable": the run evaluates them itself. */
	SourceResolvesFunctions
}
