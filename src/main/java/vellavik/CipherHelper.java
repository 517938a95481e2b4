package vellavik;

public final class CipherHelper
{
	private org.bouncycastle.crypto.b engine = new org.bouncycastle.crypto.modes.b(new org.bouncycastle.crypto.modes.a(new org.bouncycastle.crypto.engines.a()));
	private org.bouncycastle.crypto.params.b key;

	private CipherHelper(byte[] keyBytes)
	{
		this.key = new org.bouncycastle.crypto.params.b(keyBytes);
	}

	public CipherHelper(String password)
	{
		this(password.getBytes());
	}

	private byte[] process(byte[] input) throws org.bouncycastle.crypto.c
	{
		byte[] output = new byte[this.engine.a(input.length)];
		int cipherSize = this.engine.a(input, 0, input.length, output, 0);
		cipherSize += this.engine.a(output, cipherSize);
		// trim the buffer to the number of bytes actually produced
		if (cipherSize < output.length)
		{
			byte[] newoutput = new byte[cipherSize];
			System.arraycopy(output, 0, newoutput, 0, cipherSize);
			output = newoutput;
		}

		return output;
	}

	public synchronized byte[] encrypt(byte[] input) throws org.bouncycastle.crypto.c
	{
		if (input == null || input.length == 0) return new byte[0];

		this.engine.a(true, this.key);

		return process(input);
	}

	public synchronized byte[] decrypt(byte[] input) throws org.bouncycastle.crypto.c
	{
		if (input == null || input.length == 0) return new byte[0];

		this.engine.a(false, this.key);

		return process(input);
	}
}
