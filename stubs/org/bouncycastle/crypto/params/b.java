/*
 * Stand-in for the key parameter of the shrunk cipher library: the key's bytes.
 */
package org.bouncycastle.crypto.params;

public class b {

    public final byte[] key;

    public b(byte[] key) {
        this.key = key;
    }
}
