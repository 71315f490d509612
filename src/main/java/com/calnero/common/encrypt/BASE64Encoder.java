package com.calnero.common.encrypt;

import java.util.Base64;

/**
 * Base64 encoding of a byte buffer, as MIME text (lines of 76 characters, each ending in a line
 * break).
 */
public class BASE64Encoder {

	public String encodeBuffer(byte[] buffer) {
		// Inner lines end in "\r\n" and the last one in the added "\n". An empty buffer gives just
		// "\n".
		return Base64.getMimeEncoder().encodeToString(buffer) + "\n";
	}
}
