/*
 * Wraps another TransformationMethod and passes its result on to the shared TextTransformer, but
 * only while that transformer's load state is 1. In any other load state the text is returned as
 * the delegate left it. With no delegate, the original text is what gets processed.
 */
package app.text;

import app.transform.TextTransformer;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class ConditionalTransformationMethod implements TransformationMethod
{
    public final TransformationMethod delegate;

    public ConditionalTransformationMethod(TransformationMethod transformationMethod) {
        delegate = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence sequence, View view) {
        CharSequence charSequence = sequence;
        TextTransformer transformer;
        // In the layout editor the raw text is returned, skipping both the delegate and the
        // transformer.
        if(view.isInEditMode()) return charSequence;
        if(delegate != null){
            charSequence = delegate.getTransformation(sequence,view);
        }
        // A null result from the delegate is returned unprocessed.
        if(charSequence == null) return charSequence;
        transformer = TextTransformer.getInstance();
        if (transformer.getLoadState() == 1) {
            transformer = TextTransformer.getInstance();
            int i = charSequence.length();
            // The whole sequence, from 0 to its length, goes through the transformer.
            return transformer.process(charSequence, 0, i);
        } else return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean bool, int i, Rect rect){
        // Focus changes go only to the delegate, and are ignored when there is none.
        if(delegate != null)
            this.delegate.onFocusChanged(view,charSequence,bool,i,rect);
    }
}
