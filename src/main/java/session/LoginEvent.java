/*
 * Wraps a login session in one public mutable field, set by whoever builds the event.
 */
package session;

/** Result of a successful login, posted to LoginViewModel.loginResult. */
public final class LoginEvent {
    public LoginSession session;
}
