/*
 * Fields default to null and false; nothing here keeps them consistent.
 */
package login;

/** State of the PIN field while typing: valid, or the string resource id of the error. */
public final class ValidationResult {
    public Integer errorResId;
    public boolean valid;
}
