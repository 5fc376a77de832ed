package com.drarolix.tcp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 数据包编解码. A frame is a packed 71-byte header, little-endian, then iDataLen bytes of payload (UTF-8):
 * FSign 8 | iCMD 2 | iSubCmd 1 | iVer 2 | iCheckSum 1 | ReCMD 1 | SBarID 20 | IEnc 4 | iMax 4 | iCur 4 |
 * FuniqueID 16 | Socketfd 4 | iDataLen 4. Text fields are padded with zero bytes.
 */
public class ByteUtil {

	/**
	 * 8+2+1+2+1+1+20+4+4+4+16+4+4 = 71. Changing any field width means changing this.
	 */
	public static final int HEAD_LEN = 71;
	private static final int BARID_LEN = 20;
	private static final int UNIQUEID_LEN = 16;
	private static final String CHARSET = "UTF-8";

	/**
	 * Writes the frame of p; iDataLen is set from the payload.
	 */
	public static ByteArrayOutputStream packetToStream(DataPacket p) throws IOException {
		byte[] data = toBytes(p.getDatas());
		// Side effect: p's iDataLen becomes the UTF-8 byte count, not the character count, e.g.
		// "中a" gives 4.
		p.setiDataLen(data.length);

		// Little-endian, so iCMD 0x0102 is written as 02 01.
		ByteBuffer head = ByteBuffer.allocate(HEAD_LEN).order(ByteOrder.LITTLE_ENDIAN);
		putText(head, p.getFSign(), 8);
		head.putShort(p.getiCMD());
		head.put(p.getiSubCmd());
		// A null numeric field is written as 0.
		head.putShort(p.getiVer() == null ? 0 : p.getiVer());
		head.put(p.getiCheckSum());
		head.put(p.getReCMD());
		putText(head, p.getSBarID(), BARID_LEN);
		head.putInt(toInt(p.getIEnc()));
		head.putInt(toInt(p.getiMax()));
		head.putInt(toInt(p.getiCur()));
		putText(head, p.getFuniqueID(), UNIQUEID_LEN);
		head.putInt(toInt(p.getSocketfd()));
		head.putInt(data.length);

		ByteArrayOutputStream out = new ByteArrayOutputStream(HEAD_LEN + data.length);
		// The header buffer is filled exactly, so its whole backing array is the header.
		out.write(head.array());
		out.write(data);
		return out;
	}

	/**
	 * Parses the frame at offset; null when the bytes up to end hold no whole frame.
	 */
	public static DataPacket parsePacket(byte[] buf, int offset, int end) {
		// null covers both an incomplete buffer and bad arguments. Read more bytes and try again.
		if (buf == null || offset < 0 || end > buf.length || end - offset < HEAD_LEN) {
			return null;
		}
		ByteBuffer head = ByteBuffer.wrap(buf, offset, HEAD_LEN).order(ByteOrder.LITTLE_ENDIAN);
		DataPacket p = new DataPacket();
		p.setFSign(getText(head, 8));
		// A frame must start with XAPPCODE. Anything else is rejected, not skipped.
		if (!"XAPPCODE".equals(p.getFSign())) {
			return null;
		}
		p.setiCMD(head.getShort());
		p.setiSubCmd(head.get());
		p.setiVer(head.getShort());
		p.setiCheckSum(head.get());
		p.setReCMD(head.get());
		p.setSBarID(getText(head, BARID_LEN));
		p.setIEnc(head.getInt());
		p.setiMax(head.getInt());
		p.setiCur(head.getInt());
		p.setFuniqueID(getText(head, UNIQUEID_LEN));
		p.setSocketfd(head.getInt());
		int len = head.getInt();
		// The payload must fit between the header and end, so the whole frame takes HEAD_LEN + len
		// bytes.
		if (len < 0 || len > end - offset - HEAD_LEN) {
			return null;
		}
		p.setiDataLen(len);
		p.setDatas(ReadStringFromByte(buf, offset + HEAD_LEN, len));
		return p;
	}

	public static void sendMessage(Socket s, byte[] bytes) throws IOException {
		OutputStream out = s.getOutputStream();
		out.write(bytes);
		out.flush();
	}

	/**
	 * Text of len bytes at offset, up to the first zero byte.
	 */
	public static String ReadStringFromByte(byte[] buf, int offset, int len) {
		int end = Math.min(offset + len, buf.length);
		int i = offset;
		// Stops at the first zero byte, so a payload with an embedded zero is cut there.
		while (i < end && buf[i] != 0) {
			i++;
		}
		try {
			return new String(buf, offset, i - offset, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static byte[] getBytes(byte[] src, int from, int to) {
		// to is exclusive.
		return Arrays.copyOfRange(src, from, to);
	}

	private static byte[] toBytes(String text) {
		if (text == null) {
			return new byte[0];
		}
		try {
			return text.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	private static int toInt(Integer value) {
		return value == null ? 0 : value;
	}

	// 定长文本, 多余截断, 不足补 0
	private static void putText(ByteBuffer head, String text, int len) {
		// Longer text is cut to len bytes, and shorter text is padded with zeros. Text of exactly
		// len bytes has no terminator, and getText still stops at len.
		byte[] b = Arrays.copyOf(toBytes(text), len);
		head.put(b);
	}

	private static String getText(ByteBuffer head, int len) {
		byte[] b = new byte[len];
		head.get(b);
		return ReadStringFromByte(b, 0, len);
	}
}
