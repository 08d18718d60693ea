package nl.prinevel.barcodescanner.helpers.logging;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import nl.prinevel.barcodescanner.services.api.implementations.RateLimitedLogger;

import timber.log.Timber;

public class ReleaseTree extends Timber.Tree {
    /**
     * Frames from getTag's own frame to the code that called Timber; adding or removing a method
     * between them shifts which class becomes the tag.
     */
    private static final int CALL_STACK_INDEX = 6;
    private final File logFile;
    private final boolean loggingEnabled;
    private final RateLimitedLogger _loggingApi;

    /**
     * Constructs a new ReleaseTree instance that, if logging is enabled, logs messages to a file
     * and sends them to an endpoint.
     * @param context The context which the ReleaseTree is printing from. Must be android.content.Context.
     * @see nl.prinevel.barcodescanner.services.api.implementations.RateLimitedLogger
     */
    public ReleaseTree(Context context) {
        // The date is fixed at construction, so a process running past midnight keeps writing to
        // the earlier day's file.
        String fileName = "debug_log_" + getCurrentDate("yyyy-MM-dd") + ".txt";
        logFile = new File(context.getExternalFilesDir(null), fileName);
        // Read once; changing the preference only takes effect for a newly created tree.
        loggingEnabled = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getBoolean("logging_enabled", false);
        _loggingApi = new RateLimitedLogger(context);
    }
    private String formatLogMessage(int priority, String tag, String message, Throwable t, boolean timestampPresent) {
        StringBuilder logBuilder = new StringBuilder();

        // True leaves out the date; the API copy uses this because MyLog carries its own
        // Timestamp.
        if (timestampPresent == false) {
            logBuilder.append(getCurrentDate("yyyy-MM-dd HH:mm:ss")).append(" ");
        }
        logBuilder.append(getSeverity(priority)).append("/")
                .append(getTag(tag)).append(": ")
                .append(message);

        if (t != null) {
            logBuilder.append("\n").append(getStackTraceString(t));
        }

        return logBuilder.toString();
    }

    private String getCurrentDate(String format) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe and log can be
        // reached from any thread.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date now = new Date();
        return sdf.format(now);
    }

    private String getSeverity(int priority) {
        String severity;
        switch (priority) {
            case android.util.Log.VERBOSE:
                severity = "VERBOSE";
                break;
            case android.util.Log.DEBUG:
                severity = "DEBUG";
                break;
            case android.util.Log.INFO:
                severity = "INFO";
                break;
            case android.util.Log.WARN:
                severity = "WARN";
                break;
            case android.util.Log.ERROR:
                severity = "ERROR";
                break;
            default:
                // Anything else, such as Log.ASSERT, is reported as UNKNOWN.
                severity = "UNKNOWN";
                break;
        }
        return severity;
    }

    /**
     * Turns the throwable into a string.
     * @param t the throwable
     * @return the stack trace as a string
     */
    private String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        // Autoflush is off, so flush before reading the buffer.
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private String getTag(String tag) {
        if (tag != null) {
            return tag;
        }

        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // The stack is too shallow to reach the caller's frame, so this falls back to "Unknown".
        if (stackTrace.length <= CALL_STACK_INDEX) {
            Timber.d("ReleaseTree: Synthetic stacktrace didn't have enough elements: are you using proguard?");
            return "Unknown";
        }
        return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
    }

    private void sendLogToApi(int priority, String tag, String message, Throwable t) {
        if (_loggingApi != null) {
            // Instantiate log object
            MyLog myLogObject = new MyLog();
            myLogObject.setTag(tag);
            myLogObject.setSeverity(getSeverity(priority));
            myLogObject.setMessage(message != null ? message : "");
            // The tag may still be null here; Gson then omits the Tag key.
            myLogObject.setThrowableMessage(t != null ? t.getMessage() : "");

            // Create JSON from object
            String json = new Gson().toJson(myLogObject);

            // Shoot JSON to API
            _loggingApi.logRateLimited(json);
        }
    }

    /**
     * Write log to file.
     * @param logMessage the log message to write
     */
    private void writeLogToFile(String logMessage) {
        // Add strings to this array if you want to catch logs that are erroneously causing logs themselves.
        // I.e. the log method itself.
        ArrayList<String> textIgnoreArr = new ArrayList<>();
        // Without this, the failure log in the catch below would reach this method again and retry
        // the same failing write.
        textIgnoreArr.add("Error writing log to file");

        if (logFile != null &&
            logMessage != null &&
            !logMessage.isEmpty() &&
            textIgnoreArr.stream().noneMatch(logMessage::contains)
        ) {
            // Opened in append mode and closed after every entry, so written lines survive if the
            // process dies.
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.append(logMessage).append('\n');
            } catch (IOException e) {
                Timber.e("Error writing log to file");
            }
        }
    }

    public String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        // With no dot lastIndexOf gives -1 and the full name is kept; "a.b.Foo" gives "Foo".
        return tag.substring(tag.lastIndexOf('.') + 1);
    }

    /**
     * Log a message.
     * Will write to file and send to API if logging is enabled.
     * Logs will not be written or sent if logging is disabled.
     * @param priority android.util.Log level
     * @param tag the tag of the log
     * @param message the message to log
     * @param t the throwable to log
     */
    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // Immediately return if logging is not enabled
        if (!loggingEnabled) {
            return;
        }

        // Create versions of the message with/without timestamp
        // The last argument of formatLogMessage decides whether the leading timestamp is left out
        final String logMessage = formatLogMessage(priority, tag, message, t, true); // For API
        final String logMessageWithLeadingTimestamp = formatLogMessage(priority, tag, message, t, false); // For the file

        // Try to write log to file and send to api
        writeLogToFile(logMessageWithLeadingTimestamp);
        // The API copy goes out after the file write; its message text already holds severity, tag
        // and any stack trace.
        sendLogToApi(priority, tag, logMessage, t);
    }
}
