package nl.prinevel.barcodescanner.helpers.logging;

import timber.log.Timber;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     *  Constructor for GlobalExceptionHandler.
     *  Catches and logs uncaught exceptions.
     *  Tries to hand exception to the default exception handler if available.
     *  If no default exception handler is available, the app is terminated.
     */
    public GlobalExceptionHandler() {
        // Captured once here, so construct this before installing it as default; later changes to
        // the default go unseen.
        this.defaultExceptionHandler= Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Will handle an uncaught exception and log it.
     * Will try to hand the exception to the default exception handler in the end.
     * If no default handler is available, terminates the app.
     * @param thread the thread
     * @param exception the Throwable (error or exception, you can throw anything lol)
     */
    @Override
    public void uncaughtException(Thread thread, Throwable exception){
        Timber.v("uncaughtException method called");
        Timber.e(exception, "Uncaught exception caught by GlobalExceptionHandler");
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // Frames are also logged one by one, in addition to the trace attached above.
        for (StackTraceElement element : stackTrace) {
            Timber.e(element.toString());
        }
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, exception);
        } else {
            // With nothing to hand over to, the process exits with status 1 instead of continuing
            // after the crash.
            System.exit(1);
        }
    }
}
