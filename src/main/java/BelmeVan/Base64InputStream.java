/*
 * Encodes a source stream as Base64 text on demand. read() hands out bytes from an encoded buffer
 * and calls fillBuffer when the buffer is drained. fillBuffer reads raw bytes, turns each full
 * 3-byte group into four alphabet characters, and keeps the 0 to 2 trailing bytes in remainder for
 * the next fill. It adds a CR LF pair after every 76 output characters and pads the last partial
 * group with '=' once the source returns nothing. The array read methods are built on single-byte
 * read().
 */
package BelmeVan;

import java.io.IOException;
import java.io.InputStream;

class Base64InputStream extends InputStream {
	/**
	 * Indexed by a 6-bit value from 0 to 63, so each lookup below must mask its index with 0x3F or
	 * narrower.
	 */
	private static final char[] alphabet = new char[64];
	static {
		int cc = 0;
		alphabet[cc++] = 'A';
		alphabet[cc++] = 'B';
		alphabet[cc++] = 'C';
		alphabet[cc++] = 'D';
		alphabet[cc++] = 'E';
		alphabet[cc++] = 'F';
		alphabet[cc++] = 'G';
		alphabet[cc++] = 'H';
		alphabet[cc++] = 'I';
		alphabet[cc++] = 'J';
		alphabet[cc++] = 'K';
		alphabet[cc++] = 'L';
		alphabet[cc++] = 'M';
		alphabet[cc++] = 'N';
		alphabet[cc++] = 'O';
		alphabet[cc++] = 'P';
		alphabet[cc++] = 'Q';
		alphabet[cc++] = 'R';
		alphabet[cc++] = 'S';
		alphabet[cc++] = 'T';
		alphabet[cc++] = 'U';
		alphabet[cc++] = 'V';
		alphabet[cc++] = 'W';
		alphabet[cc++] = 'X';
		alphabet[cc++] = 'Y';
		alphabet[cc++] = 'Z';
		alphabet[cc++] = 'a';
		alphabet[cc++] = 'b';
		alphabet[cc++] = 'c';
		alphabet[cc++] = 'd';
		alphabet[cc++] = 'e';
		alphabet[cc++] = 'f';
		alphabet[cc++] = 'g';
		alphabet[cc++] = 'h';
		alphabet[cc++] = 'i';
		alphabet[cc++] = 'j';
		alphabet[cc++] = 'k';
		alphabet[cc++] = 'l';
		alphabet[cc++] = 'm';
		alphabet[cc++] = 'n';
		alphabet[cc++] = 'o';
		alphabet[cc++] = 'p';
		alphabet[cc++] = 'q';
		alphabet[cc++] = 'r';
		alphabet[cc++] = 's';
		alphabet[cc++] = 't';
		alphabet[cc++] = 'u';
		alphabet[cc++] = 'v';
		alphabet[cc++] = 'w';
		alphabet[cc++] = 'x';
		alphabet[cc++] = 'y';
		alphabet[cc++] = 'z';
		alphabet[cc++] = '0';
		alphabet[cc++] = '1';
		alphabet[cc++] = '2';
		alphabet[cc++] = '3';
		alphabet[cc++] = '4';
		alphabet[cc++] = '5';
		alphabet[cc++] = '6';
		alphabet[cc++] = '7';
		alphabet[cc++] = '8';
		alphabet[cc++] = '9';
		alphabet[cc++] = '+';
		alphabet[cc++] = '/';
	}

	/** The buffer. */
	private byte[] buffer = new byte[64 * 5 * 1024];
	/** The buffer pos. */
	private int bufferPos = 0;
	/** The buffer end. */
	private int bufferEnd = 0;
	/** The line length. */
	private int lineLength = 0;
	/** The source stream. */
	private InputStream source = null;
	/** The remainder. */
	private byte[] remainder = new byte[0];

	/**
	 * Instantiates a new base64 input stream.
	 *
	 * @param source the source stream
	 */
	public Base64InputStream(InputStream source) {
		this.source = source;
	}

	/** {@inheritDoc} */
	public int read(byte[] target, int targetPos, int length) throws IOException {
		// A zero length returns 0 without touching the source, so no refill or end detection
		// happens.
		if(length == 0) return 0;
		int bcc = 0;
		bcc = read();
		// -1 is returned only when not even the first byte is available; later ends just shorten
		// the count.
		if(bcc == -1) return -1;

		target[targetPos] = (byte) bcc;         

		int cc = 1;
		try {
			for (; cc < length; cc++) {
				bcc = read();
				if (bcc == -1) return cc;
				target[targetPos + cc] = (byte) bcc;         
			}
		} catch (IOException e) {
			return cc;
		}

		return cc;
	}

	/** {@inheritDoc} */
	public int read(byte[] target) throws IOException {
		return read(target, 0, target.length);
	}

	/** {@inheritDoc} */
	public int read() throws IOException {
		if (bufferPos >= bufferEnd) {
			fillBuffer();
			// An empty buffer right after a refill means the source is exhausted and the final
			// padding has already been emitted.
			if (bufferEnd == 0) return -1;
		}

		// Masking with 0xFF keeps the result in 0..255, so it cannot be confused with -1.
		return buffer[bufferPos++] & 0xFF;
	}

	/** {@inheritDoc} */
	public void close() throws IOException {
		source.close();
	}

	/**
	 * Fill buffer.
	 *
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void fillBuffer() throws IOException {
		// 196608 raw bytes make 65536 groups and 262144 characters, plus about 3449 CR LF pairs,
		// which stays under the 327680-byte buffer.
		byte[] srcbuffer = new byte[64 * 3 * 1024];

		System.arraycopy(remainder, 0, srcbuffer, 0, remainder.length);
		int read = source.read(srcbuffer, remainder.length, srcbuffer.length - remainder.length);
		// A negative count at end of stream becomes 0, so the remainder arithmetic still holds.
		if(read < 0) read = 0;

		int available = read + remainder.length;

		bufferPos = 0;
		bufferEnd = 0;

		int bcc = 0;
		int blocks = available / 3;

		// With 10 available bytes, 3 groups are encoded and 1 byte is carried over.
		remainder = new byte[available % 3];
		System.arraycopy(srcbuffer, available - remainder.length, remainder, 0, remainder.length);

		for (int cc = 0; cc < blocks; cc++) {
			bcc = cc * 3;
			// Example: 'M','a','n' (77, 97, 110) give the indices 19, 22, 5, 46, which encode as
			// "TWFu".
			buffer[bufferEnd++] = (byte) alphabet[srcbuffer[bcc] >> 2 & 0x3F];
			buffer[bufferEnd++] = (byte) alphabet[(srcbuffer[bcc] << 4 & 0x30) + (srcbuffer[bcc + 1] >> 4 & 0x0F)];
			buffer[bufferEnd++] = (byte) alphabet[(srcbuffer[bcc + 1] << 2 & 0x3C) + (srcbuffer[bcc + 2] >> 6 & 0x03)];
			buffer[bufferEnd++] = (byte) alphabet[srcbuffer[bcc + 2] & 0x3F];
			lineLength += 4;
			if(lineLength == 76) {
				buffer[bufferEnd++] = ByteConstants.CR[0];
				buffer[bufferEnd++] = ByteConstants.LF[0];
				lineLength = 0;
			}
		}

		// Padding is written only at end of stream; otherwise leftover bytes wait for more input.
		if(read == 0) {
			if(remainder.length > 0) {
				if(remainder.length == 1) {
					buffer[bufferEnd++] = (byte) alphabet[(remainder[0] >>> 2) & 0x3F];
					buffer[bufferEnd++] = (byte) alphabet[(remainder[0] << 4) & 0x30];
					buffer[bufferEnd++] = '=';
					buffer[bufferEnd++] = '=';
				} else if(remainder.length == 2) {
					buffer[bufferEnd++] = (byte) alphabet[(remainder[0] >>> 2) & 0x3F];
					buffer[bufferEnd++] = (byte) alphabet[((remainder[0] << 4) & 0x30) + ((remainder[1] >>> 4) & 0x0F)];
					buffer[bufferEnd++] = (byte) alphabet[(remainder[1] << 2) & 0x3C];
					buffer[bufferEnd++] = '=';
				}

				remainder = new byte[0];

				// A padded group also counts toward the 76-character line.
				lineLength += 4;
				if(lineLength == 76) {
					buffer[bufferEnd++] = ByteConstants.CR[0];
					buffer[bufferEnd++] = ByteConstants.LF[0];
					lineLength = 0;
				} 

			}
		}
		// If every byte read went into remainder, the buffer is empty but the stream isn't ended,
		// so refilling stops read() from reporting end of input too early.
		if(bufferEnd == 0 && read > 0) fillBuffer();
	}
}
