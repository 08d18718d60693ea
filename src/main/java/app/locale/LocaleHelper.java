/*
 * Parses language tags into Locale objects and decides whether two locales count as the same.
 * Language is compared first, then the script or country derived through ScriptLocales.
 */
package app.locale;

import java.util.Locale;

import text.bidi.ScriptLocales;

/**
 * Helper methods for locale parsing and comparison.
 */
public abstract class LocaleHelper {

  // Pseudo-locales never count as the same locale as another one.
  public static final Locale[] pseudoLocales =
      new Locale[] {
        new Locale("en", "XA"),
        new Locale("ar", "XB")
      };

  public static Locale toLocale(String tag) {
    return Locale.forLanguageTag(tag);
  }

  public static boolean isSameLocale(Locale locale1, Locale locale2) {
    if (locale1.equals(locale2)) {
      return true;
    }
    if (!locale1.getLanguage().equals(locale2.getLanguage())) {
      return false;
    }

    // This runs only after the equality test, so a pseudo-locale still matches itself, but en-XA
    // never matches en-US.
    for (Locale pseudoLocale : pseudoLocales) {
      if (pseudoLocale.equals(locale1)) {
        return false;
      }
    }
    for (Locale pseudoLocale : pseudoLocales) {
      if (pseudoLocale.equals(locale2)) {
        return false;
      }
    }

    String script1 =
        ScriptLocales.getScript(ScriptLocales.maximize(ScriptLocales.minimize(locale1)));
    // When locale1 has no derived script and no country, it matches any country of locale2, so the
    // test is not symmetric.
    if (script1.isEmpty()) {
      String country1 = locale1.getCountry();
      return country1.isEmpty() || country1.equals(locale2.getCountry());
    } else {
      return script1.equals(
          ScriptLocales.getScript(ScriptLocales.maximize(ScriptLocales.minimize(locale2))));
    }
  }
}
