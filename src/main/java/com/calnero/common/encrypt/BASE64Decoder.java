package com.calnero.common.encrypt;

import java.io.IOException;
import java.util.Base64;

/**
 * Decodes what BASE64Encoder writes; line breaks are skipped, other stray characters are refused.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			// All whitespace is removed first, so BASE64Encoder's line breaks decode. Any other
			// character outside the alphabet throws, and a null text fails here.
			return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}
}
