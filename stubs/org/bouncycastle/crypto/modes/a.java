/*
 * Stand-in for the CBC mode of the shrunk cipher library, over the given engine.
 */
package org.bouncycastle.crypto.modes;

public class a {

    final String algorithm;

    public a(org.bouncycastle.crypto.engines.a engine) {
        this.algorithm = engine.algorithm;
    }
}
