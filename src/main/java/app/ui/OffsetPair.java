/*
 * Mutable pair of float x and y offsets, set directly.
 */
package app.ui;

public final class OffsetPair {
    public float offsetX;
    public float offsetY;
}
