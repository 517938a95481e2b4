/*
 * Encrypts and decrypts byte arrays with Blowfish in CBC mode with block padding, keyed from a
 * password's bytes. Both directions share one cipher object that is re-initialized on each call,
 * so the public methods are synchronized to keep an init and its transform together.
 */
package vellavik;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public final class Crypter
{
  private BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new BlowfishEngine()));

  private KeyParameter keyParams;

  private Crypter(byte[] key)
  {
    this.keyParams = new KeyParameter(key);
  }

  public Crypter(String password)
  {
    // password.getBytes() uses the platform's default encoding, so the same password must map to
    // the same bytes wherever the data is decrypted.
    this(password.getBytes());
  }

  private byte[] transform(byte[] input)
    throws InvalidCipherTextException
  {
    // getOutputSize gives an upper bound: encrypting 10 bytes yields 16, two padded 8-byte blocks,
    // while decrypting those 16 gives 10 once doFinal strips the padding, so the buffer is
    // trimmed.
    byte[] output = new byte[this.cipher.getOutputSize(input.length)];
    int processed = this.cipher.processBytes(input, 0, input.length, output, 0);
    int total;
    // trim the buffer when the final block produced less than the estimated size
    if ((total = processed + this.cipher.doFinal(output, processed)) < output.length)
    {
      byte[] trimmed = new byte[total];
      System.arraycopy(output, 0, trimmed, 0, total);
      output = trimmed;
    }
    return output;
  }

  public final synchronized byte[] encrypt(byte[] data)
    throws InvalidCipherTextException
  {
    // Null or empty input returns an empty array without touching the cipher.
    if ((data == null) || (data.length == 0)) {
      return new byte[0];
    }
    this.cipher.init(true, this.keyParams);

    return transform(data);
  }

  public final synchronized byte[] decrypt(byte[] data)
    throws InvalidCipherTextException
  {
    if ((data == null) || (data.length == 0)) {
      return new byte[0];
    }
    // Decrypting with a different key or damaged input can make doFinal throw
    // InvalidCipherTextException when the padding does not check out.
    this.cipher.init(false, this.keyParams);

    return transform(data);
  }
}
