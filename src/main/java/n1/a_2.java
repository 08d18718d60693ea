/*
 * Abstract class with no members of its own, extending y_2 unchanged.
 */
package n1;

import app.pricing.y_2;

public abstract class a_2 extends y_2 {}
