/*
 * Parses a font-family XML resource into one of two FamilyEntry forms. parse moves to the first
 * start tag, and readFontFamily reads the family's attributes: if authority, package and query are
 * all set, it skips the children and returns a ProviderFontFamily whose FontRequest carries
 * certificates from loadCertificates. Otherwise it reads each nested font element through readFont
 * into a FontFamilyList. skip consumes an element together with everything nested in it, which
 * keeps the parser aligned on end tags. Each TypedArray is recycled once its values are copied
 * out.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.core.provider.FontRequest;
import androidx.core.R;

public class FontResourceParser {
    /**
     * Result for a family that names a font provider; strategy defaults to 1 and timeoutMs to 500
     * when the XML leaves them out.
     */
    public static final class ProviderFontFamily implements FamilyEntry {
        private final FontRequest request;
        private final int strategy;
        private final int timeoutMs;
        private final String systemFamilyName;

        public ProviderFontFamily(
                FontRequest request, int strategy, int timeoutMs,
                String systemFamilyName) {
            this.request = request;
            this.strategy = strategy;
            this.timeoutMs = timeoutMs;
            this.systemFamilyName = systemFamilyName;
        }

        public int getStrategy() {
            return strategy;
        }

        public FontRequest getRequest() {
            return request;
        }

        public String getSystemFamilyName() {
            return systemFamilyName;
        }

        public int getTimeoutMs() {
            return timeoutMs;
        }
    }

    /**
     * Result for a family made of nested font elements; readFontFamily returns null instead of
     * building one with an empty array.
     */
    public static final class FontFamilyList implements FamilyEntry {
        private final FontFile[] fonts;

        public FontFamilyList(FontFile[] fonts) {
            this.fonts = fonts;
        }

        public FontFile[] getFonts() {
            return fonts;
        }
    }

    /**
     * One font element: fileName is the string form of the font attribute and resourceId its
     * resource ID, 0 when it holds none.
     */
    public static final class FontFile {
        private final String fileName;
        private int weight;
        private boolean italic;
        private String variationSettings;
        private int ttcIndex;
        private int resourceId;

        public FontFile(String fileName, int weight, boolean italic,
                        String variationSettings, int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getFileName() {
            return fileName;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public String getVariationSettings() {
            return variationSettings;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }
    }

    /**
     * TypedArray.getType exists from API 21; on older versions the type is read from a TypedValue
     * filled by getValue.
     */
    private static int getTypeAt(TypedArray typedArray, int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return typedArray.getType(index);
        }

        TypedValue value = new TypedValue();
        typedArray.getValue(index, value);
        return value.type;
    }

    public static FamilyEntry parse(XmlPullParser parser,
                                    Resources resources) throws XmlPullParserException, IOException {
        int type;
        // Passes over every event before the first element, such as the document start, comments
        // or whitespace.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop.
        }

        // If the document ends before any element, type is END_DOCUMENT and a parse error is
        // thrown.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return readFamily(parser, resources);
    }

    private static FamilyEntry readFamily(
            XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return readFontFamily(parser, resources);
        }
        skip(parser);
        return null;
    }

    private static FamilyEntry readFontFamily(
            XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);

        TypedArray array = resources.obtainAttributes(attrs, R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        // 0 means no certificate resource was given; loadCertificates then returns an empty list.
        int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // The fetch strategy defaults to 1 and the timeout to 500 ms when the attributes are
        // absent.
        int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String systemFamilyName = array.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
        // Recycled before the children are read, since every needed value is already copied into
        // locals.
        array.recycle();

        // All three provider attributes must be present; if any one is missing, the family is read
        // as a list of font files and the provider values above go unused.
        if (authority != null && providerPackage != null && query != null) {
            // A provider family's children carry nothing that is used, so they are consumed up to
            // the family's end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                skip(parser);
            }
            List<List<byte[]>> certs = loadCertificates(resources, certsId);
            return new ProviderFontFamily(new FontRequest(authority, providerPackage, query, certs),
                    strategy, timeoutMs, systemFamilyName);
        }

        List<FontFile> fonts = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and other events between fonts are passed over; only start tags are examined.
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            String tag = parser.getName();
            if (tag.equals("font")) {
                // readFont returns with the parser on the font's end tag, so the loop continues
                // with the next sibling.
                fonts.add(readFont(parser, resources));
            } else {
                // Unknown child elements are consumed whole, nested content included.
                skip(parser);
            }
        }
        // A family with no font element gives null rather than an empty list.
        if (fonts.isEmpty()) {
            return null;
        }
        return new FontFamilyList(fonts.toArray(new FontFile[fonts.size()]));
    }

    private static FontFile readFont(
            XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);

        TypedArray array = resources.obtainAttributes(attrs, R.styleable.FontFamilyFont);
        // Each attribute prefers the app-namespace form and falls back to the android: form when
        // that is absent; weight defaults to 400.
        int weightAttr = array.hasValue(R.styleable.FontFamilyFont_fontWeight)
                ? R.styleable.FontFamilyFont_fontWeight : R.styleable.FontFamilyFont_android_fontWeight;
        int weight = array.getInt(weightAttr, 400);
        int italicAttr = array.hasValue(R.styleable.FontFamilyFont_fontStyle)
                ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle;
        // A style value of 1 is italic; any other value, or none, gives false.
        boolean isItalic = 1 == array.getInt(italicAttr, 0);
        int ttcIndexAttr = array.hasValue(R.styleable.FontFamilyFont_ttcIndex)
                ? R.styleable.FontFamilyFont_ttcIndex : R.styleable.FontFamilyFont_android_ttcIndex;
        int variationSettingsAttr = array.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)
                ? R.styleable.FontFamilyFont_fontVariationSettings
                : R.styleable.FontFamilyFont_android_fontVariationSettings;
        String variationSettings = array.getString(variationSettingsAttr);
        int ttcIndex = array.getInt(ttcIndexAttr, 0);
        int fileAttr = array.hasValue(R.styleable.FontFamilyFont_font)
                ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;
        // The same attribute supplies both the resource ID and its string form; if it is absent,
        // these are 0 and null.
        int resourceId = array.getResourceId(fileAttr, 0);
        String filename = array.getString(fileAttr);
        array.recycle();
        // Consumes anything nested in the font element so the parser rests on the font's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        return new FontFile(filename, weight, isItalic, variationSettings, ttcIndex,
                resourceId);
    }

    /**
     * Called with the parser on a start tag; depth counts open elements. For <a><b/></a> starting
     * at <a>, <b> raises depth to 2, </b> lowers it to 1 and </a> to 0, leaving the parser on
     * </a>.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Parses the font certificates out of a resource.
     *
     * @param r       Resources to load the certs from.
     * @param certsId Resource ID of the certs
     */
    public static List<List<byte[]>> loadCertificates(Resources r, int certsId) {
        // 0 is what readFontFamily passes when the family has no certificate attribute.
        if (certsId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = r.obtainTypedArray(certsId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> result = new ArrayList<>();

            // A reference as the first entry means an array of string-array resources, one
            // certificate set each; otherwise the resource is itself a single string array and
            // gives one set.
            if (getTypeAt(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certsListId = typedArray.getResourceId(i, 0);
                    // Entries that are not resource references give 0 and add no set.
                    if (certsListId != 0) {
                        List<byte[]> certs = decodeBase64Array(r.getStringArray(certsListId));
                        result.add(certs);
                    }
                }
            } else {
                List<byte[]> certs = decodeBase64Array(r.getStringArray(certsId));
                result.add(certs);
            }
            return result;
        } finally {
            // Runs on every path, the early empty return included.
            typedArray.recycle();
        }
    }

    /**
     * Decodes each string as Base64 and keeps the input order; an invalid string makes
     * Base64.decode throw IllegalArgumentException.
     */
    private static List<byte[]> decodeBase64Array(String[] strArray) {
        List<byte[]> result = new ArrayList<>();
        for (String str : strArray) {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            result.add(bytes);
        }
        return result;
    }

    /**
     * The two results share no methods, so an entry must be cast to ProviderFontFamily or
     * FontFamilyList before it can be read.
     */
    public interface FamilyEntry {
    }
}
