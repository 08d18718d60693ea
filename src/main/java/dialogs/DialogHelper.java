/*
 * Builds AlertDialogs from resource ids or plain text and shows them. Every overload funnels into
 * showDialog(Dialog), so the one static field always names the dialog shown most recently. Callers
 * pass the Context that owns the window. The tone helper runs on its own through the main looper
 * and does not touch any dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * The app's message dialogs: a title, a message and one or two buttons, all from string
 * resources unless the message is a server text. The last dialog shown is kept in currentDialog,
 * so a screen can close it before showing another.
 */
public final class DialogHelper {
    /**
     * Static and overwritten on every show. It is never cleared when a dialog is dismissed, so it
     * may point at a dialog that is already closed; check isShowing before relying on it.
     */
    public static Dialog currentDialog;

    /**
     * Private, so the class can't be instantiated from outside and serves only as a holder of
     * static helpers.
     */
    private DialogHelper() {
    }

    /** Shows a dialog built elsewhere and keeps it as the current one. */
    public static void showDialog(Dialog dialog) {
        currentDialog = dialog;
        dialog.show();
    }

    /** Message with one button that just closes the dialog. */
    public static void showDialog(Boolean cancelable, Context context, int title, int message, int button) {
        showDialog(cancelable, context, title, message, button, null);
    }

    /** Message with one button that runs the listener. */
    public static void showDialog(Boolean cancelable, Context context, int title, int message, int button,
                                  DialogInterface.OnClickListener listener) {
        // Boolean.TRUE.equals treats a null cancelable as false, so a null gives a dialog that
        // back presses and outside taps cannot close.
        showDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(Boolean.TRUE.equals(cancelable))
                .setPositiveButton(button, listener)
                .create());
    }

    /** Question with a positive and a negative button. */
    public static void showDialog(Boolean cancelable, Context context, int title, int message, int positive, int negative,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        // Either listener may be null, in which case that button only dismisses the dialog;
        // cancelable follows the same null-as-false rule.
        showDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(Boolean.TRUE.equals(cancelable))
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create());
    }

    /** A text that is not a resource (a server or composed message) with an OK button. */
    public static void showErrorDialog(Context context, int title, String message) {
        // Same as showWarning with a null listener, so OK only dismisses; the title is a resource
        // id, but the message is a ready String.
        showWarning(context, title, message, null);
    }

    /** A text that is not a resource with an OK button that runs the listener. */
    public static void showWarning(Context context, int title, String message, DialogInterface.OnClickListener listener) {
        // There is no setCancelable call here, so the builder's default applies and back can close
        // the dialog without running the listener.
        showDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create());
    }

    /** Question with three buttons: positive, negative and neutral, each with its listener. */
    public static void showItemDialog(Context context, int title, int message, int positive, int negative, int neutral,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener neutralListener) {
        // Also leaves cancelable at the builder default, so back dismisses the dialog without
        // calling any of the three listeners.
        showDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setNeutralButton(neutral, neutralListener)
                .create());
    }

    /** Plays a short ToneGenerator tone (for instance TONE_SUP_ERROR, 21, before an error dialog). */
    public static void playTone(Context context, int tone) {
        // Creates a new generator on each call, on the notification stream at full volume.
        ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        // The tone plays for 200 ms; the release below is posted 400 ms after the call. For
        // example, a call at t=0 ends the tone at 200 and frees the generator at 400, so the tone
        // is never cut short.
        generator.startTone(tone, 200);
        new Handler(Looper.getMainLooper()).postDelayed(generator::release, 400);
    }

    /** A drawable resource, for dialog button icons. */
    public static Drawable getIcon(Context context, int drawable) {
        // Goes through AppCompatResources, which also inflates vector drawables on older platform
        // levels.
        return AppCompatResources.getDrawable(context, drawable);
    }
}
