package nl.prinevel.barcodescanner.helpers.logging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Used to send logs to the api.
 * Rules from the App:
 * Message and ThrowableMessage can be empty.
 * All other properties will get a value.
 */
public class MyLog {

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("Severity")
    private String severity;

    @Expose
    @SerializedName("Tag")
    private String tag;

    /**
     * A null here, as from a throwable without a message, is left out of the JSON under Gson's
     * default settings.
     */
    @Expose
    @SerializedName("ThrowableMessage")
    private String throwableMessage;

    /**
     * Set when the object is created, not when it is sent; 24-hour time in the default time zone,
     * with no offset written.
     */
    @Expose
    @SerializedName("Timestamp")
    private final String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    public String getMessage() { return message; }
    public String getSeverity() { return severity; }
    public String getTag() { return tag; }
    public String getThrowableMessage() { return throwableMessage; }

    /**
     * Message to add to the log.
     * @param message the message to add to the log as a string
     */
    public void setMessage(String message) { this.message = message; }

    /**
     * Severity of the log, such as VERBOSE, DEBUG, INFO, WARN, ERROR or UNKNOWN
     * @param severity severity as string
     */
    public void setSeverity(String severity) { this.severity = severity; }

    /**
     * Class or method calling the logger
     * @param tag tag as string
     */
    public void setTag(String tag) { this.tag = tag; }

    /**
     * Should still have a value if no throwable has been hand in
     * @param throwableMessage the message in the throwable
     */
    public void setThrowableMessage(String throwableMessage){ this.throwableMessage = throwableMessage; }
}
