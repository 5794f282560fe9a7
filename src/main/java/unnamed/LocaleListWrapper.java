/*
 * Delegates each LocaleListInterface call to a wrapped android.os.LocaleList; equals, hashCode and
 * toString also come from the wrapped list, so two wrappers of equal lists are equal.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

import androidx.core.os.LocaleListInterface;

/**
 * Wraps an Android LocaleList, and getLocaleList() returns the wrapped list itself.
 */
final class LocaleListWrapper implements LocaleListInterface {
    private final LocaleList localeList;

    LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public Object getLocaleList() {
        return localeList;
    }

    @Override
    public boolean equals(Object other) {
        // other must be a LocaleListInterface for this cast to succeed; its wrapped list is then
        // compared with this one.
        Object localeList2 = ((LocaleListInterface) other).getLocaleList();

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
