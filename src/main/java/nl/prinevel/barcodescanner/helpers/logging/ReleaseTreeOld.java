/*
 * Sends Info-and-above Timber log calls to a LoggingApi as JSON. Verbose and Debug calls are
 * dropped. The message and throwable are kept in two fields that PrepareLog checks. A call with
 * neither message nor throwable is dropped. Otherwise the tag, severity name, throwable message
 * and raw message go into a MyLog, which Gson serializes and the API sends. The fields are then
 * cleared.
 */
package nl.prinevel.barcodescanner.helpers.logging;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

import timber.log.Timber.Tree;

import nl.prinevel.barcodescanner.services.manager.implementations.LoggingApi;

import timber.log.Timber;

public class ReleaseTreeOld extends Tree {
    /**
     * Index into the synthetic stack trace built in getTag that picks the frame whose class names
     * the tag; a trace with this many elements or fewer gives "Unknown".
     */
    private static final int CALL_STACK_INDEX = 6;
    private LoggingApi _loggingApi;
    private Throwable _t;
    private String _message;

    public ReleaseTreeOld(Context context) {
        super();
        _loggingApi = new LoggingApi(context);
    }

    private void PrepareFields(String message, Throwable t) {
        _t = t;
        _message = message;
    }

    /**
     * An empty message is treated like null, and a null message falls back to the throwable's
     * stack trace, so ("", ex) gives the trace text while ("", null) or (null, null) returns
     * false.
     */
    private boolean PrepareLog() {
        if (_message != null && _message.isEmpty()) {
            _message = null;
        }

        if (_message == null) {
            if (_t != null) {
                _message = getStackTraceString(_t);
            }
            else {
                return false;
            }
        }

        return true;
    }

    private void ResetFields() {
        _message = null;
        _t = null;
    }

    private String formatLogMessage(int priority, String tag, String message, Throwable t) {
        StringBuilder builder = new StringBuilder();

        builder.append(DateFormat.getDateTimeInstance().format(new Date()))
                .append(" ")
                .append(getSeverity(priority))
                .append("/")
                .append(tag)
                .append(": ")
                .append(message);

        if (t != null) {
            builder.append("\n")
                    .append(Log.getStackTraceString(t));
        }

        return builder.toString();
    }

    /**
     * Maps android.util.Log priority values 2 to 7 to readable names, so 5 gives "Warning" and
     * anything outside 2..7 gives "Unknown".
     */
    private String getSeverity(int priority) {
        String severity;
        switch (priority) {
            case 2:
                severity = "Verbose";
                break;
            case 3:
                severity = "Debug";
                break;
            case 4:
                severity = "Info";
                break;
            case 5:
                severity = "Warning";
                break;
            case 6:
                severity = "Error";
                break;
            case 7:
                severity = "Assert";
                break;
            default:
                severity = "Unknown";
                break;
        }
        return severity;
    }

    /**
     * Writes the full trace into a StringWriter that starts at 256 chars and grows as needed; the
     * flush pushes any buffered PrintWriter output into it before toString.
     */
    private String getStackTraceString(Throwable tr) {
        int fixedSize = 256;

        StringWriter sw = new StringWriter(fixedSize);
        PrintWriter pw = new PrintWriter(sw, /* autoFlush */ false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * A non-null tag is returned unchanged; otherwise the Throwable created here records the
     * current call stack, and the element at CALL_STACK_INDEX supplies the class name.
     */
    private String getTag(String tag) {
        if (tag != null) {
            return tag;
        } else {
            Throwable syntheticException = new Throwable();
            StackTraceElement[] stackTrace = syntheticException.getStackTrace();

            if (stackTrace.length <= CALL_STACK_INDEX) {
                Timber.d("ReleaseTree: Synthetic stacktrace didn't have enough elements: are you using proguard?");
                return "Unknown";
            } else {
                return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
            }
        }
    }

    /**
     * Returns the simple class name (without package) of the given stack trace element.
     *
     * @param element A stack trace element
     *
     * @return A string representing the tag
     */
    public String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        // For "com.example.Foo", lastIndexOf gives 11 and the tag is "Foo"; a name with no dot
        // gives -1 + 1 = 0 and is kept whole, and a nested "a.B$C" gives "B$C".
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        return tag;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // Verbose and Debug output never reaches the API, and nothing is attempted when no API
        // instance exists.
        if (priority == Log.VERBOSE || priority == Log.DEBUG || _loggingApi == null) {
            return;
        }

        var log = new MyLog();
        Gson gson = new Gson();

        PrepareFields(message, t);

        // Returns when there is neither a message nor a throwable, so nothing is sent.
        if (!PrepareLog()) return;

        log.setTag(getTag(tag));
        log.setSeverity(getSeverity(priority));
        // Null throwable or message becomes an empty string, so both fields are always filled in
        // the serialized JSON.
        log.setThrowableMessage(t != null ? t.getMessage() : "");
        log.setMessage(message != null ? message : "");

        var json = gson.toJson(log);

        _loggingApi.send(json);

        ResetFields();
    }
}
