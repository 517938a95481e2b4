/*
 * Stand-in for the block cipher engine of the shrunk cipher library: Blowfish, run by the JDK's
 * javax.crypto.
 */
package org.bouncycastle.crypto.engines;

public class a {

    public final String algorithm = "Blowfish";
}
