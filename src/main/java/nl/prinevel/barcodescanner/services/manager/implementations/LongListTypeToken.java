/*
 * A Gson type token that captures List<Long>, so the element type is kept despite erasure.
 */
package nl.prinevel.barcodescanner.services.manager.implementations;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LongListTypeToken extends TypeToken<List<Long>> {
    public LongListTypeToken() {}
}
