/*
 * Unchecked SDK error, built from either a message or a wrapped cause.
 */
package tracking.core;

/**
 * SDK 错误信息累
 */

public class SdkException extends RuntimeException {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
