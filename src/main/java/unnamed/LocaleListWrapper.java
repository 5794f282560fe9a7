package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps an Android LocaleList, and a() returns the wrapped list itself.
 */
final class LocaleListWrapper implements b4 {
    private final LocaleList localeList;

    LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public Object a() {
        return localeList;
    }

    @Override
    public boolean equals(Object other) {
        Object localeList2 = ((b4) other).a();

        // Equality and hash both come from the wrapped LocaleList, so they stay consistent.
        return localeList.equals(localeList2);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
