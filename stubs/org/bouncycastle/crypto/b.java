/*
 * Stand-in for the buffered block cipher of the cipher library the app was built with, whose names
 * were shrunk. It keeps only the members the app calls and hands the work on to the JDK's
 * javax.crypto, with a zero IV as the library uses when none is given.
 */
package org.bouncycastle.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class b {

    private final String algorithm;
    private final Cipher cipher;

    protected b(String algorithm, String transformation) {
        this.algorithm = algorithm;
        try {
            cipher = Cipher.getInstance(transformation);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Starts encrypting or decrypting with the given key. */
    public void a(boolean forEncryption, org.bouncycastle.crypto.params.b key) {
        try {
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.key, algorithm),
                    new IvParameterSpec(new byte[cipher.getBlockSize()]));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /** The largest output the given input length can give. */
    public int a(int length) {
        return cipher.getOutputSize(length);
    }

    public int a(byte[] in, int inOff, int length, byte[] out, int outOff) {
        try {
            return cipher.update(in, inOff, length, out, outOff);
        } catch (ShortBufferException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Finishes the data; a wrong key or broken padding throws c. */
    public int a(byte[] out, int outOff) throws c {
        try {
            return cipher.doFinal(out, outOff);
        } catch (BadPaddingException e) {
            throw new c(e.toString());
        } catch (IllegalBlockSizeException e) {
            throw new c(e.toString());
        } catch (ShortBufferException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
