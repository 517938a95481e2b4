/*
 * Stand-in for the padded buffered cipher of the shrunk cipher library: the given CBC mode with
 * PKCS5 padding.
 */
package org.bouncycastle.crypto.modes;

public class b extends org.bouncycastle.crypto.b {

    public b(a mode) {
        super(mode.algorithm, mode.algorithm + "/CBC/PKCS5Padding");
    }
}
