/*
 * Turns Chinese text into pinyin initials. Each character above 128 is encoded to GB2312, and the
 * range of CODES its two-byte code falls in picks the matching LETTERS entry. Characters at or
 * below 128, or outside every range, are kept unchanged. getInstance returns one shared instance.
 */
package com.fzh;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母:GB2312 一级汉字按拼音排序,由区位码所在区间得出首字母;
 * 其它字符(字母、数字、二级汉字等)原样保留
 */
public class CharacterParser {
	/** 各首字母在 GB2312 一级汉字中的起始编码,最后一项为一级汉字的结尾 */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
			0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * There is one letter per range between consecutive CODES entries, so LETTERS has one fewer
	 * element than CODES. There is no i, u or v because no pinyin syllable starts with them.
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 一个汉字的拼音首字母;不是一级汉字时返回 0
	 */
	private char convert(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		// A character that encodes to a single byte gets no letter.
		if (bytes.length < 2) {
			return 0;
		}
		// High byte then low byte: the bytes 0xB0 and 0xA1 give 0xB0A1, the start of the 'a'
		// range.
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= CODES[i] && code < CODES[i + 1]) {
				return LETTERS[i];
			}
		}
		return 0;
	}

	/**
	 * 整句转换:汉字换成拼音首字母,其它字符不变
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			char letter = c > 128 ? convert(c) : 0;
			buffer.append(letter != 0 ? letter : c);
		}
		return buffer.toString();
	}
}
