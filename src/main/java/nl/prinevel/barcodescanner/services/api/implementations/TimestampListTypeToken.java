/*
 * The captured List<Long> comes back from getType(), which reads this subclass's generic
 * superclass.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<Long>, so the element type survives erasure when deserializing.
 */
class TimestampListTypeToken extends TypeToken<List<Long>> {
  public TimestampListTypeToken() {}
}
