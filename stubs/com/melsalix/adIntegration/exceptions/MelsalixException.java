/** Stand-in for the Melsalix SDK's base exception (not served by any registry). */
package com.melsalix.adIntegration.exceptions;

public class MelsalixException extends Exception {
    public MelsalixException(String message) {
        super(message);
    }
}
