/*
 * An IOException subtype that carries only a caller-supplied message.
 */
package com.calnero.common.encrypt;

import java.io.IOException;

public class CEFormatException extends IOException {
	public CEFormatException (String msg) {
		super(msg);
	}
}
