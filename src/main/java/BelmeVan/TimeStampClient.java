package BelmeVan;

/** A source of RFC 3161 time stamps for signatures. */
interface TimeStampClient
{
}
