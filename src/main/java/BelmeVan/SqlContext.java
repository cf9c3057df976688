package BelmeVan;

/** The context a statement is parsed in (the same thing as StatementContext). */
public class SqlContext extends StatementContext
{
}
