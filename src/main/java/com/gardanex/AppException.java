/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.gardanex;

public final class AppException extends
RuntimeException {
    public AppException(String errorMessage) {
        super(errorMessage);
    }
}
