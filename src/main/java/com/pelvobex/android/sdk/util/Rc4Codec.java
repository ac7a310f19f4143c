/*
 * Runs an RC4-style keystream built from the class key over strings and converts the result to and
 * from uppercase hex. encryptToHex ciphers first and then hex-encodes the bytes in the platform
 * charset. decryptFromHex undoes the hex step and then runs the same cipher, because XOR with the
 * same keystream restores the input.
 */
package com.pelvobex.android.sdk.util;

public final class Rc4Codec {

	private static String key = "RC4_KEY_PLACEHOLDER";

	public static String encryptToHex(String src) {

		String encryptStr = rc4Crypt(src);

		char[] hexDigits = "0123456789ABCDEF".toCharArray();
		StringBuffer hex = new StringBuffer("");

		byte[] bytes = encryptStr.getBytes();

		for (int i = 0; i < bytes.length; ++i) {
			// Each byte becomes two hex digits, high nibble first; for example, the byte 0x3C
			// yields "3C".
			hex.append(hexDigits[((bytes[i] & 0xF0) >> 4)]);
			hex.append(hexDigits[(bytes[i] & 0xF)]);
		}

		return hex.toString();
	}
	
	public static String decryptFromHex(String hexString) {
	    
	    char[] hex = hexString.toCharArray();
	    // Two hex digits form one byte, so "3C" gives 3*16+12 = 60, and an odd final digit is
	    // dropped.
	    byte[] bytes = new byte[hexString.length() / 2]; 

	    for (int n = 0; n < bytes.length; n++) {
	      bytes[n] = (byte) (0xff & ("0123456789ABCDEF".indexOf(hex[2 * n]) * 16 + "0123456789ABCDEF".indexOf(hex[2 * n + 1])));
	    }
	    
	    return rc4Crypt(new String(bytes));
	}

	private static String rc4Crypt(String input) {
    int i = 0;
    String str = key;
    int[] sBox = new int[256];
    // This local array shadows the static key field, whose text was already copied into str.
    byte[] key = new byte[256];

    for (int n = 0; n < 256; n++) {
      sBox[n] = n;
    }

    for (int n = 0; n < 256; n++) {
      // The key text repeats to fill 256 bytes; for example, a 5-character key fills positions 0-4
      // and then starts again at position 5.
      key[n] = (byte) str.charAt(n % str.length());
    }

    int j = 0;
    for (int l = 0; l < 255; l++) {
      j = (j + sBox[l] + key[l]) % 256;
      int k = sBox[l];
      sBox[l] = sBox[j];
      sBox[j] = k;
    }

    char[] data = input.toCharArray();
    char[] output = new char[data.length];
    j = 0;

    for (int n = 0; n < data.length; n = (short) (n + 1)) {
      i = (i + 1) % 256;
      j = (j + sBox[i]) % 256;
      int k = sBox[i];
      sBox[i] = sBox[j];
      sBox[j] = k;

      // Each char is XORed with the next keystream value, so applying the same call to its own
      // output reverses it.
      output[n] = (char) (sBox[(sBox[i] + sBox[j]) % 256] ^ data[n]);
    }
    return new String(output);
	}
}
