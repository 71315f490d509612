/*
 * An IOException subtype with no message and no added state.
 */
package com.calnero.common.encrypt;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
