package app.extras;

import support.Extras;

/** {@link Extras} implementation that does not store any data. */
public final class EmptyCreationExtras extends Extras {
  /**
   * Shared instance. It holds no data, so one copy can be reused everywhere.
   */
  public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();
}
