/*
 * Converts between byte arrays and standard Base64 text, using the A-Z, a-z, 0-9, '+', '/'
 * alphabet with '=' padding. Two tables, built once in the static block, drive both directions.
 * encode turns each three input bytes into four characters and pads the final group. decode first
 * strips spaces, tabs and line breaks in place, then checks each character against the decode
 * table, accepts padding only in the last group, and returns null for malformed input.
 */
package talrinex.android.sdk;

public final class Base64
{
	private static final int BUFFER_SIZE_ASCII = 128;
	private static final int SIX_BIT_LIMIT = 64;
	private static final int BITS_PER_GROUP = 24;
	private static final int BYTE_BITS = 8;
	private static final int BITS_16 = 16;
	private static final int GROUP_SIZE = 4;
	private static final int SIGN_MASK_BYTE = -128;
	private static final boolean UNUSED_FLAG = false;
	private static final char PAD_CHAR = '=';
	/**
	 * Indexed by character code, it holds the 6-bit value of each alphabet character and -1 for
	 * every other code below 128, '=' included.
	 */
	private static final byte[] DECODE_TABLE;
	private static final char[] ENCODE_TABLE;

	static
	{
		DECODE_TABLE = new byte[128];
		ENCODE_TABLE = new char[64];

		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}

		// ASCII 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61; for example 'c'
		// (99) gets 99 - 97 + 26 = 28.
		for (int i = 90; i >= 65; i--)
			DECODE_TABLE[i] = (byte)(i - 65);
		for (int i = 122; i >= 97; i--)
			DECODE_TABLE[i] = (byte)(i - 97 + 26);
		for (int i = 57; i >= 48; i--) {
			DECODE_TABLE[i] = (byte)(i - 48 + 52);
		}

		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;

		for (int i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char)(i + 65);
		int i = 26; int j = 0;
		while (i <= 51) {
			ENCODE_TABLE[i] = (char)(j + 97);
			i++; j++;
		}

		i = 52; j = 0;
		while (i <= 61) {
			ENCODE_TABLE[i] = (char)(j + 48);
			i++; j++;
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isWhitespace(char octect)
	{
		return (octect == ' ') || (octect == '\r') || (octect == '\n') || (octect == '\t');
	}

	private static boolean isPadding(char octect)
	{
		return octect == '=';
	}

	private static boolean isBase64Char(char octect) {
		// The bound check runs first so that codes at or above 128 never index the 128-entry
		// table.
		return (octect < 128) && (DECODE_TABLE[octect] != -1);
	}

	public static String encode(byte[] decodedBytes)
	{
		String base64String = null;

		if (decodedBytes == null)
			return base64String;
		int allBits = decodedBytes.length * 8;

		if (allBits == 0) {
			return "";
		}
		int fragmentBits = allBits % 24;
		int numimentBits = allBits / 24;

		// The length is rounded up to whole four-character blocks: 5 bytes are 40 bits, which is
		// one 24-bit group plus 16 bits left over, so 8 characters.
		int encodedCharsCount = fragmentBits != 0 ? numimentBits * 4 + 4 : numimentBits * 4;
		char[] encodedChars = new char[encodedCharsCount];
		int encodedIndex = 0; int i = 0; int dataIndex = 0;

		byte left = 0; byte current = 0; byte right = 0;
		byte leastSix = 0; byte mostSix = 0; byte midSix = 0; byte rightFour = 0; byte leftFour = 0;
		while (i < numimentBits) {
			left = decodedBytes[(dataIndex++)];
			current = decodedBytes[(dataIndex++)];
			right = decodedBytes[(dataIndex++)];

			rightFour = (byte)(current & 0xF);

			leastSix = (byte)(left & 0x3);

			// Right shift keeps a negative byte's sign, so for bytes with the top bit set the XOR
			// clears the copied sign bits. For 0xFF, -1 >> 2 is still -1, and XOR 0xC0 followed by
			// the byte cast gives 63. The 0xF0 and 0xFC shifts below work the same way.
			mostSix = (left & 0xFFFFFF80) == 0 ? (byte)(left >> 2) : (byte)(left >> 2 ^ 0xC0);

			leftFour = (current & 0xFFFFFF80) == 0 ? (byte)(current >> 4) : (byte)(current >> 4 ^ 0xF0);

			midSix = (right & 0xFFFFFF80) == 0 ? (byte)(right >> 6) : (byte)(right >> 6 ^ 0xFC);

			// For "Man" (0x4D 0x61 0x6E): 19 gives 'T', (1 << 4 | 6) = 22 gives 'W', (1 << 2 | 1)
			// = 5 gives 'F', and 0x6E & 0x3F = 46 gives 'u'.
			encodedChars[(encodedIndex++)] = ENCODE_TABLE[mostSix];
			encodedChars[(encodedIndex++)] = ENCODE_TABLE[(leastSix << 4 | leftFour)];
			encodedChars[(encodedIndex++)] = ENCODE_TABLE[(rightFour << 2 | midSix)];
			encodedChars[(encodedIndex++)] = ENCODE_TABLE[(right & 0x3F)];
			i++;
		}

		// 16 leftover bits yield three characters and one '=', and 8 leftover bits yield two
		// characters and "=="; the shifts fill the unused low bits of the last character with
		// zeros.
		switch (fragmentBits) {
			case 16:
				left = decodedBytes[(dataIndex)];
				current = decodedBytes[(dataIndex + 1)];
				rightFour = (byte)(current & 0xF);

				leastSix = (byte)(left & 0x3);

				mostSix = (left & 0xFFFFFF80) == 0 ? (byte)(left >> 2) : (byte)(left >> 2 ^ 0xC0);

				leftFour = (current & 0xFFFFFF80) == 0 ? (byte)(current >> 4) : (byte)(current >> 4 ^ 0xF0);

				encodedChars[(encodedIndex++)] = ENCODE_TABLE[mostSix];
				encodedChars[(encodedIndex++)] = ENCODE_TABLE[(leastSix << 4 | leftFour)];
				encodedChars[(encodedIndex++)] = ENCODE_TABLE[(rightFour << 2)];
				encodedChars[(encodedIndex++)] = '=';
				break;
			case 8:
				left = decodedBytes[(dataIndex)];

				leastSix = (byte)(left & 0x3);

				mostSix = (left & 0xFFFFFF80) == 0 ? (byte)(left >> 2) : (byte)(left >> 2 ^ 0xC0);

				encodedChars[(encodedIndex++)] = ENCODE_TABLE[mostSix];
				encodedChars[(encodedIndex++)] = ENCODE_TABLE[(leastSix << 4)];
				encodedChars[(encodedIndex++)] = '=';
				encodedChars[(encodedIndex++)] = '=';
		}

		base64String = new String(encodedChars);

		return base64String;
	}

	public static byte[] decode(String encodedString)
	{
		byte[] decodedBytes = null;
		if (null == encodedString) return decodedBytes;

		char[] encodedChars = encodedString.toCharArray();
		// All later length checks and indexing use this compacted count, not the array's length.
		int encodedCharsLen = removeWhitespace(encodedChars);

		// Only whole four-character groups are accepted; text that is empty after stripping
		// decodes to an empty array.
		if (encodedCharsLen % 4 != 0) {
			return decodedBytes;
		}
		int numimentCharsLen = encodedCharsLen / 4;

		if (numimentCharsLen == 0) {
			return new byte[0];
		}

		decodedBytes = new byte[numimentCharsLen * 3];

		int i = 0;
		int encodedIndex = 0;
		int decodedIndex = 0;
		int j;
		char char0;
		char char1;
		char char2;
		char char3;
		// Every group but the last must hold four alphabet characters, because '=' maps to -1; the
		// last group is decoded separately so that it may be padded.
		for (i = 0; i < numimentCharsLen - 1; i++) {
			j = encodedIndex++;
			char0 = encodedChars[j];
			if (!(isBase64Char(char0))) {
				return null;
			}
			j = encodedIndex++;
			char1 = encodedChars[j];
			if (!(isBase64Char(char1))) {
				return null;
			}
			j = encodedIndex++;
			char2 = encodedChars[j];
			if (!(isBase64Char(char2))) {
				return null;
			}
			j = encodedIndex++;
			char3 = encodedChars[j];
			if (!(isBase64Char(char3)))
				return null;
			byte byte0 = DECODE_TABLE[char0];
			byte byte1 = DECODE_TABLE[char1];
			byte byte2 = DECODE_TABLE[char2];
			byte byte3 = DECODE_TABLE[char3];

			decodedBytes[(decodedIndex++)] = (byte)(byte0 << 2 | byte1 >> 4);
			decodedBytes[(decodedIndex++)] = (byte)((byte1 & 0xF) << 4 | (byte2 >> 2 & 0xF));

			decodedBytes[(decodedIndex++)] = (byte)(byte2 << 6 | byte3);
		}

		j = encodedIndex++;
		char0 = encodedChars[j];
		if (!(isBase64Char(char0))) {
			return null;
		}
		j = encodedIndex++;
		char1 = encodedChars[j];
		if (!(isBase64Char(char1))) {
			return null;
		}
		byte byte0 = DECODE_TABLE[char0];
		byte byte1 = DECODE_TABLE[char1];

		j = encodedIndex++;
		char2 = encodedChars[j];
		j = encodedIndex++;
		char3 = encodedChars[j];
		if ((!(isBase64Char(char2))) || (!(isBase64Char(char3)))) {
			// "xx==" holds one byte, and the second character's low four bits carry no data and
			// must be zero, otherwise null is returned. decodedIndex equals i * 3 here, right
			// after the copied full groups.
			if ((isPadding(char2)) && (isPadding(char3))) {
				if ((byte1 & 0xF) == 0) {
					byte[] tmp = new byte[i * 3 + 1];
					System.arraycopy(decodedBytes, 0, tmp, 0, i * 3);

					tmp[(decodedIndex++)] = (byte)(byte0 << 2 | byte1 >> 4);

					return tmp;
				}
				return null;
			}

			// "xxx=" holds two bytes, and the third character's low two bits must be zero.
			if ((!isPadding(char2)) && (isPadding(char3))) {
				byte byte2 = DECODE_TABLE[char2];

				if ((byte2 & 0x3) == 0) {
					byte[] tmp = new byte[i * 3 + 2];
					System.arraycopy(decodedBytes, 0, tmp, 0, i * 3);

					tmp[(decodedIndex++)] = (byte)(byte0 << 2 | byte1 >> 4);

					tmp[(decodedIndex++)] = (byte)((byte1 & 0xF) << 4 | (byte2 >> 2 & 0xF));

					return tmp;
				}

				return null;
			}

			return null;
		}

		byte byte2 = DECODE_TABLE[char2];
		byte byte3 = DECODE_TABLE[char3];

		decodedBytes[(decodedIndex++)] = (byte)(byte0 << 2 | byte1 >> 4);

		decodedBytes[(decodedIndex++)] = (byte)((byte1 & 0xF) << 4 | (byte2 >> 2 & 0xF));

		decodedBytes[(decodedIndex++)] = (byte)(byte2 << 6 | byte3);

		return decodedBytes;
	}

	/**
	 * Moves non-whitespace characters to the front of the array in place and returns how many were
	 * kept; entries beyond that count are stale.
	 */
	private static int removeWhitespace(char[] data)
	{
		int newSize = 0;

		if (data == null) {
			return newSize;
		}

		int len = data.length;

		for (int i = 0; i < len; i++) {
			if (!(isWhitespace(data[i])))
				data[(newSize++)] = data[i];
		}
		return newSize;
	}
}
