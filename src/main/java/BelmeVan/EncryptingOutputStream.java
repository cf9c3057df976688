package BelmeVan;

import java.io.IOException;
import java.io.OutputStream;

/** An output stream that encrypts data as it is written. */
class EncryptingOutputStream extends OutputStream
{
	/** The encryptor for this object. */
	private Encryptor encryptor;

	/** The target stream. */
	private OutputStream out;

	/** The chunk of data to be encrypted. */
	private byte[] buffer;

	/** The next place to add data. */
	private int bufferPos;

	/** Constructor for encrypting output stream. */
	public EncryptingOutputStream(OutputStream aTarget, byte[] aKey)
	{
		out				= aTarget;
		encryptor		= new Encryptor();
		encryptor.setCipherMode("CBC");
		encryptor.setPaddingMode("PKCS7");
		encryptor.setKey(aKey);
		encryptor.config("IncludeIV=true");
		buffer			= new byte[8192];
		bufferPos		= 0;
	}

	/** Encrypts the contents of the buffer. */
	private void encryptBuffer(boolean finish) throws IOException
	{
		byte[] result;
		// A partly filled buffer is copied so only the written bytes get encrypted.
		if (bufferPos < buffer.length)
		{
			byte[] newBuffer = new byte[bufferPos];
			System.arraycopy(buffer, 0, newBuffer, 0, bufferPos);
			result = encryptor.encrypt(newBuffer, finish);
		}
		else
		{
			result = encryptor.encrypt(buffer, finish);
		}
		out.write(result, 0, result.length);
		bufferPos = 0;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		for (int pos = 0; pos < len;)
		{
			// A full buffer is encrypted only when more data arrives, so the last chunk is always
			// left for close to finish.
			if (bufferPos == buffer.length)
				encryptBuffer(false);
			// Example: with bufferPos 8000 and len 500, 192 bytes fill the buffer, which is then
			// encrypted, and the other 308 start a new chunk.
			int toWriteThisRound = Math.min(buffer.length - bufferPos, len - pos);
			System.arraycopy(b, off + pos, buffer, bufferPos, toWriteThisRound);
			bufferPos += toWriteThisRound;
			pos += toWriteThisRound;
		}
	}

	@Override
	public void flush() throws IOException
	{
		// Flushing encrypts without finishing, so the stream can keep taking writes.
		encryptBuffer(false);
		out.flush();
		super.flush();
	}

	@Override
	public void close() throws IOException
	{
		try
		{
			// Only close finishes the encryption. The target is closed even if that final step
			// throws.
			encryptBuffer(true);
		}
		finally
		{
			out.close();
		}
		super.close();
	}

	@Override
	public void write(int b) throws IOException
	{
		byte[] temp = new byte[1];
		temp[0] = (byte)b;
		write(temp, 0, temp.length);
	}
}
