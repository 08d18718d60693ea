/*
 * A single public name field, null until something sets it.
 */
package session;

/** The logged-in user as shown on screen. */
public final class LoginSession {
    public String name;
}
