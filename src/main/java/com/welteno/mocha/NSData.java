package com.welteno.mocha;

import android.util.Base64;

import com.welteno.mocha.support.Out;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A run of bytes: the first length() bytes of an array, held by reference.
 */
public class NSData {
	/**
	 * The array may be longer than length; only the first length bytes count anywhere in this
	 * class.
	 */
	protected byte[] bytes = new byte[0];
	protected int length;

	public static NSData data() {
		return new NSData();
	}

	public static NSData dataWithBytesNoCopy(byte[] bytes) {
		// No copy is made, so later writes to the array show in the data.
		return new NSData().initWithBytesAndLengthByReference(bytes, bytes.length);
	}

	/**
	 * The file's contents, or null when it cannot be read.
	 */
	public static NSData dataWithContentsOfFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				return dataWithContentsOfStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The body the URL answers with (redirects followed), or null with the error in error.
	 */
	public static NSData dataWithContentsOfURL(NSURL url, Out<NSError> error) {
		try {
			HttpURLConnection connection = (HttpURLConnection)url.toURL().openConnection();
			try {
				// An HTTP error status makes getInputStream throw, so it also returns null with
				// the error set.
				return dataWithContentsOfStream(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			if (error != null) {
				error.setValue(NSError.errorWithException(e));
			}
			return null;
		}
	}

	/**
	 * Reads the stream to its end; the stream is left open.
	 */
	public static NSData dataWithContentsOfStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return dataWithBytesNoCopy(out.toByteArray());
	}

	/**
	 * Holds the array itself, not a copy, of which the first length bytes are the data.
	 */
	public NSData initWithBytesAndLengthByReference(byte[] bytes, int length) {
		this.bytes = bytes;
		this.length = length;
		return this;
	}

	public int length() {
		return length;
	}

	/**
	 * Copies the first length bytes into dest; returns null, or the error when dest cannot take
	 * them or length is negative, beyond the data, or zero while there is data.
	 */
	public NSError getBytesLength(byte[] dest, int length) {
		// A zero-length copy is refused unless the data itself is empty.
		if (dest == null || length < 0 || length > this.length || length > dest.length
				|| (length == 0 && this.length > 0)) {
			return NSError.errorWithException(new IllegalArgumentException("cannot copy " + length + " of " + this.length + " bytes"));
		}
		System.arraycopy(bytes, 0, dest, 0, length);
		return null;
	}

	/**
	 * The data's bytes: the held array when it is all data, else a copy of the data part.
	 */
	public byte[] bytes() {
		if (bytes.length == length) {
			// When no copy is made, writes to the returned array change this data.
			return bytes;
		}
		byte[] copy = new byte[length];
		System.arraycopy(bytes, 0, copy, 0, length);
		return copy;
	}

	/**
	 * The MD5 digest of the data as 32 lowercase hex characters.
	 */
	public String MD5Hash() {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Only the data part is hashed, not the slack at the end of the array.
			digest.update(bytes, 0, length);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return description();
	}

	/**
	 * The bytes in hex between angle brackets, in groups of four.
	 */
	public String description() {
		StringBuilder text = new StringBuilder("<");
		for (int i = 0; i < length; i++) {
			// A space goes before every fourth byte after the first. For example, bytes 01 02 03
			// 04 05 give "<01020304 05>".
			if (i > 0 && i % 4 == 0) {
				text.append(' ');
			}
			text.append(String.format("%02x", bytes[i] & 0xff));
		}
		return text.append('>').toString();
	}

	public String base64Encoding() {
		// Only the first length bytes are encoded.
		return Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
	}

	/**
	 * Writes the data to the file. An atomic write goes to a temporary file beside it first, which
	 * then replaces the file.
	 *
	 * @return true if it was written; false if it could not be, an atomic write then leaving the
	 *         file as it was
	 */
	public boolean writeToFileAtomically(String path, boolean atomically) {
		File file = new File(path);
		// The temporary path is path + ".tmp". A file already there is overwritten.
		File written = atomically ? new File(path + ".tmp") : file;
		try {
			OutputStream out = new FileOutputStream(written);
			try {
				out.write(bytes, 0, length);
			} finally {
				out.close();
			}
			if (atomically && !written.renameTo(file)) {
				throw new IOException("cannot rename " + written + " to " + file);
			}
			return true;
		} catch (IOException e) {
			if (atomically) {
				// The partial temporary file is removed, so the target keeps its old contents.
				written.delete();
			}
			return false;
		}
	}
}
