package BelmeVan;

/** The context a command runs in (the statement's context). */
public class ExecutionContext extends StatementContext
{
}
