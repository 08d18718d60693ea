/*
 * Plain mutable holder; both strings stay null until whoever builds the option sets them.
 */
package app.dispatch;

/**
 * One forwarder (expediteur) of the Expediteuren list: its code and name. The dispatcher spinner
 * shows the name; the order keeps both.
 */
public final class DispatcherOption {
    public String code;
    public String name;
}
