/*
 * Computes MD5 digests of strings and renders byte arrays as lowercase hex, two characters per
 * byte with the high nibble first. The string overloads take a per-thread digest, encode the text
 * and pass the digest bytes to the byte-array overload.
 */
package com.meizu.cloud.pushsdk.e;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class d {
	
	// 用来将字节转换成 16 进制表示的字符
	private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Each thread gets its own MessageDigest instance, and digest() resets it, so later calls on
	 * the same thread can reuse it.
	 */
	private final static ThreadLocal<MessageDigest> MD5_DIGEST = new ThreadLocal<MessageDigest>() {

		@Override
		protected MessageDigest initialValue() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException("no md5 algorythm found");
			}
		}
	};

	/**
	 * 计算字符串的32位MD5摘要信息
	 */
	public static String a(String origin) {
		return a(origin, null);
	}

	/**
	 * 计算字符串的32位MD5摘要信息, 失败时返回 null
	 */
	public static String a(String origin, String charsetname) {
		String resultString = null;
		try {
			MessageDigest md = MD5_DIGEST.get();
			if (charsetname == null) {
				resultString = a(md.digest(origin.getBytes()));
			} else {
				resultString = a(md.digest(origin.getBytes(charsetname)));
			}
		} catch (Exception exception) {
		}
		// Any exception, such as a null origin or an unsupported charset name, yields null.
		return resultString;
	}

	// 返回形式为数字跟字符串
	public static String a(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			buffer.append(byteToHex(bytes[i], true));
		}
		return buffer.toString();
	}

	private static String byteToHex(byte b, boolean highFirst) {
		// Maps the signed byte into 0..255. For example, -1 becomes 255, giving d1=15 and d2=15,
		// so "ff".
		int n = b;
		if (n < 0) {
			n = (256 + n);
		}
		int d1 = n / 16;
		int d2 = n % 16;
		if (highFirst) {
			return HEX_DIGITS[d1] + HEX_DIGITS[d2];
		}
		return HEX_DIGITS[d2] + HEX_DIGITS[d1];
	}

}
