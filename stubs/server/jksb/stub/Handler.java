// Stand-in for the app's API server: one request's work; returns the envelope's data (null = none) or throws ApiError.
package jksb.stub;

public interface Handler {
    Object handle(Call c);
}
