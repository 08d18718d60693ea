package nl.prinevel.barcodescanner.helpers.logging;

import l2.b_2;

public class CustomDebugTree extends b_2 {
    @Override
    public String createStackElementTag(StackTraceElement element) {
        // Appends the calling method, so tag "Foo" becomes "Foo::bar".
        return super.createStackElementTag(element) + "::" + element.getMethodName();
    }
}
