/*
 * Adds the calling method's name to Timber's debug tag; for example, tag "Main" and method "run"
 * give "Main::run".
 */
package nl.prinevel.barcodescanner.helpers.logging;

import timber.log.Timber;

public class CustomDebugTree extends Timber.DebugTree {
    @Override
    public String createStackElementTag(StackTraceElement element) {
        return super.createStackElementTag(element) + "::" + element.getMethodName();
    }
}
