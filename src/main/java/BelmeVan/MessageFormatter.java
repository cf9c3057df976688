package BelmeVan;

/** Formats messages with {0}-style arguments (the same as Messages). */
public class MessageFormatter extends Messages
{
}
