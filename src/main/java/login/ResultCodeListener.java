/*
 * Single-method interface, so a lambda can react to the refusal's resource id.
 */
package login;

/** Receives the string resource id of a refused login (unknown/inactive scanner or user). */
public interface ResultCodeListener {
    void accept(int stringResId);
}
