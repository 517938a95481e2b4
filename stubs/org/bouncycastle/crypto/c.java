/*
 * Stand-in for the exception of the shrunk cipher library that a wrong key or bad padding raises.
 */
package org.bouncycastle.crypto;

public class c extends Exception {

    public c(String message) {
        super(message);
    }
}
