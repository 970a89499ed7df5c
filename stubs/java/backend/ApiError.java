/*
 * Stand-in for the app's own backend: a failure answered in the app's envelope
 * ({"code": code, "message": message}); the codes are the ones the app's models check
 * (see BackendServer's header).
 */
package backend;

final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
