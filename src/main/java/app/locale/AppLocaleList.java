/*
 * Turns a comma-separated language-tag string into a platform locale list wrapped in
 * PlatformLocaleList. Equality, hashing and text form are delegated to the wrapped list, so two
 * instances built from the same tags behave as equal values. Null or empty input returns the
 * shared EMPTY instance instead of building a new one.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Wrapper around platform locale list API.
 */
public final class AppLocaleList {

  /**
   * EMPTY holds no locales and is returned for null or empty input.
   */
  public static final AppLocaleList EMPTY =
      new AppLocaleList(new PlatformLocaleList(LocaleListApi.of(new Locale[0])));

  public final PlatformLocaleList localeList;

  public AppLocaleList(PlatformLocaleList localeList) {
    this.localeList = localeList;
  }

  public static AppLocaleList forTags(String languageTags) {
    if (languageTags == null || languageTags.isEmpty()) {
      return EMPTY;
    }
    // The -1 limit keeps trailing empty entries, so "en,fr," yields three tags rather than two.
    String[] tags = languageTags.split(",", -1);
    Locale[] localeList = new Locale[tags.length];
    for (int i = 0; i < localeList.length; i++) {
      localeList[i] = LocaleHelper.toLocale(tags[i]);
    }
    LocaleList list = LocaleListApi.of(localeList);
    return new AppLocaleList(new PlatformLocaleList(list));
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof AppLocaleList)) {
      return false;
    }
    return this.localeList.equals(((AppLocaleList) other).localeList);
  }

  @Override
  public final int hashCode() {
    return this.localeList.list.hashCode();
  }

  @Override
  public final String toString() {
    return this.localeList.list.toString();
  }
}
