/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each digest byte as two hex digits, high
 * nibble first; any exception is printed and yields an empty string.
 */
package tools;

import java.security.MessageDigest;

/**
 * MD5 摘要工具：返回32位小写十六进制
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String getMD5String(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(s.getBytes("UTF-8"));
			char[] str = new char[bytes.length * 2];
			int k = 0;
			for (byte b : bytes) {
				str[k++] = HEX[b >>> 4 & 0xf];
				str[k++] = HEX[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
