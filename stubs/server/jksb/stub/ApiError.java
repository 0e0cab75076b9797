// Stand-in for the app's API server: a refused request, answered with result 1 (or the given result) and the message.
package jksb.stub;

public class ApiError extends RuntimeException {
    public final int result;

    public ApiError(String message) {
        this(1, message);
    }

    ApiError(int result, String message) {
        super(message);
        this.result = result;
    }
}
