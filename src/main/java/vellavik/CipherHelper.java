/*
 * Wraps a padded Blowfish CBC cipher keyed with a password's bytes. encrypt and decrypt each
 * reinitialize the one shared engine before calling process, and both are synchronized because the
 * engine holds state between steps. Null or empty input yields an empty array without touching the
 * cipher.
 */
package vellavik;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public final class CipherHelper
{
	private BufferedBlockCipher engine = new PaddedBufferedBlockCipher(new CBCBlockCipher(new BlowfishEngine()));
	private KeyParameter key;

	private CipherHelper(byte[] keyBytes)
	{
		this.key = new KeyParameter(keyBytes);
	}

	public CipherHelper(String password)
	{
		// getBytes uses the platform's default encoding, so the same password must produce the
		// same bytes on both encrypt and decrypt.
		this(password.getBytes());
	}

	private byte[] process(byte[] input) throws InvalidCipherTextException
	{
		// getOutputSize gives an upper bound; for example, 10 input bytes encrypt to 16 (two
		// 8-byte blocks with padding).
		byte[] output = new byte[this.engine.getOutputSize(input.length)];
		int cipherSize = this.engine.processBytes(input, 0, input.length, output, 0);
		// doFinal adds padding when encrypting and strips it when decrypting, throwing
		// InvalidCipherTextException when the padding is invalid, as with a wrong key;
		// PasswordCanvas relies on this.
		cipherSize += this.engine.doFinal(output, cipherSize);
		// trim the buffer to the number of bytes actually produced
		if (cipherSize < output.length)
		{
			byte[] newoutput = new byte[cipherSize];
			System.arraycopy(output, 0, newoutput, 0, cipherSize);
			// For example, decrypting those 16 bytes sizes output at 16, then trims it to the 10
			// bytes actually produced.
			output = newoutput;
		}

		return output;
	}

	public synchronized byte[] encrypt(byte[] input) throws InvalidCipherTextException
	{
		if (input == null || input.length == 0) return new byte[0];

		this.engine.init(true, this.key);

		return process(input);
	}

	public synchronized byte[] decrypt(byte[] input) throws InvalidCipherTextException
	{
		if (input == null || input.length == 0) return new byte[0];

		this.engine.init(false, this.key);

		return process(input);
	}
}
