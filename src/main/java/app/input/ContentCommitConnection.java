/*
 * Wraps an InputConnection so content committed by an input method becomes a ContentPayload
 * dispatched to the EditorView held by the handler. commitContent requests read permission on the
 * URI when the flag asks for it, builds a ClipData from the content's description and URI, and
 * picks a payload builder by SDK level. When permission fails, or the dispatcher returns non-null,
 * the call goes to the wrapped connection instead.
 */
package app.input;

import app.content.ContentBuilder;
import app.content.ContentDispatcher;
import app.content.ContentPayload;
import app.content.LegacyContentBuilder;
import app.core.Wrapper;
import app.net.UiUpdateListener;
import app.widget.EditorView;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper
{
	public final UiUpdateListener handler;
	
	public ContentCommitConnection(InputConnection ic, UiUpdateListener handler)
	{
		// false makes the wrapper immutable, so its target connection cannot be swapped later.
		super(ic, false);
		this.handler = handler;
	}
	
	@Override
	public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts)
	{
		// The InputContentInfo sits in an inner Wrapper tagged 8, reached below as wrapper.value
		// then .value.
		final Wrapper wrapper = inputContentInfo == null ? null : new Wrapper(9, new Wrapper(8, inputContentInfo));
		final Bundle extras;
		
		// With read permission requested, the content info travels along in a copy of the extras
		if ((flags & INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			try {
				((InputContentInfo) ((Wrapper) wrapper.value).value).requestPermission();
			}
			catch (Exception e) {
				Log.w(("InputConnectionCompat"), ("Can't insert content from IME; requestPermission() failed"), e);
				// If the permission request throws, the content is not dispatched here and the
				// wrapped connection gets the original arguments.
				return super.commitContent(inputContentInfo, flags, opts);
			}
			
			final InputContentInfo contentInfo = (InputContentInfo) ((Wrapper) wrapper.value).value;
			
			// Copying leaves the caller's Bundle unchanged; a null opts gets a fresh Bundle so the
			// content info always has somewhere to go.
			extras = opts == null ? new Bundle() : new Bundle(opts);
			extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
		}
		else {
			extras = opts;
		}
		
		final Wrapper inner = (Wrapper) wrapper.value;
		final ClipData clipData = new ClipData(((InputContentInfo) inner.value).getDescription(), new ClipData.Item(((InputContentInfo) inner.value).getContentUri()));
		
		ContentBuilder builder;
		
		// Both builder branches receive the same clip and source value 2; only the builder type
		// differs.
		if (Build.VERSION.SDK_INT >= 31) {
			builder = new Wrapper(clipData, 2);
		}
		else {
			final LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
			legacyBuilder.clip = clipData;
			legacyBuilder.source = 2;
			builder = legacyBuilder;
		}
		
		builder.setLinkUri(((InputContentInfo) inner.value).getLinkUri());
		builder.setExtras(extras);
		final ContentPayload payload = builder.build();
		
		// A null dispatch result counts as handled and returns true; anything else passes the
		// original call to the wrapped connection.
		return ContentDispatcher.dispatch((EditorView) handler.target, payload) == null ? true : super.commitContent(inputContentInfo, flags, opts);
	}
}
