/*
 * Converts protocol bodies to and from their sent form. ecryptAfterCompressData deflates and then
 * AES-encrypts, and decompressAfterdecrypt decrypts and then inflates, undoing the two steps in
 * reverse order. cancelHead and addHead strip or prepend the fixed four-byte head, which addHead
 * puts before the body unencrypted. So a reply must go through cancelHead before
 * decompressAfterdecrypt.
 */
package com.fl_standard.kit.secret;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The platform protocol's encoding: a body is compressed, then encrypted with the protocol key.
 * A reply carries a head before its body.
 */
public final class SimpleCipher {
	/**
	 * Sixteen bytes, which AES takes as a 128-bit key. getBytes uses the platform's default
	 * charset.
	 */
	private static final byte[] KEY = "fl.gameplatform1".getBytes();
	private static final byte[] HEAD = "FLRS".getBytes();

	private SimpleCipher() {
	}

	public static byte[] ecryptAfterCompressData(byte[] data) {
		try {
			Deflater deflater = new Deflater();
			deflater.setInput(data);
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			while (!deflater.finished()) {
				// deflate returns how many bytes it filled, which can be 0 while output is still
				// pending, so the loop runs until finished() to collect the whole stream.
				out.write(buffer, 0, deflater.deflate(buffer));
			}
			deflater.end();
			return cipher(Cipher.ENCRYPT_MODE).doFinal(out.toByteArray());
		} catch (Exception e) {
			// Failures come back unchecked here, while the decrypting side declares Exception.
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decompressAfterdecrypt(byte[] data) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(cipher(Cipher.DECRYPT_MODE).doFinal(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!inflater.finished()) {
			int n = inflater.inflate(buffer);
			// An inflate of 0 bytes that still needs input means the decrypted data ended before
			// the deflate stream did. Without this check, the loop would never end.
			if (n == 0 && inflater.needsInput()) {
				throw new DataFormatException("truncated");
			}
			out.write(buffer, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	/**
	 * @return the reply without its head
	 */
	public static byte[] cancelHead(byte[] reply) {
		// Example: a 10-byte reply becomes its bytes 4 to 9, six bytes. The head bytes are not
		// compared, and a reply shorter than four bytes makes copyOfRange throw.
		return Arrays.copyOfRange(reply, HEAD.length, reply.length);
	}

	/**
	 * @return the reply body with the head put before it
	 */
	public static byte[] addHead(byte[] body) {
		// copyOf pads the head with zeros to the full length, and arraycopy then fills those zeros
		// with the body.
		byte[] reply = Arrays.copyOf(HEAD, HEAD.length + body.length);
		System.arraycopy(body, 0, reply, HEAD.length, body.length);
		return reply;
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
