package BelmeVan;

import java.security.SecureRandom;

/** Random bytes for keys and IVs. */
public class SecureBytes extends SecureRandom
{
}
