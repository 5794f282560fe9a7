/*
 * Turns forum post HTML into a flat list of TopicContentItem entries (text, line breaks, images,
 * linked images, videos and hidden blocks), and separately rewrites post HTML for web display.
 * parseItems and parseItemsForPreview both run formatHtml on the input, parse a body fragment with
 * Jsoup, walk the tree recursively with collectNodeInternal, then fold adjacent text and break
 * items together. The preview path starts the walk with fromHide true, so HIDE-class blocks are
 * expanded instead of collapsed, and its merge never touches the first item. buildContent works
 * apart from the list builders, and all methods are static with no shared fields.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.R;
import com.hihonor.community.bean.ImageInfo;
import com.hihonor.community.bean.TopicContentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.Jsoup;
import org.jsoup.nodes.TextNode;

public class HtmlContentParser {
    /**
     * Null becomes an empty string. Input that neither starts with '<' nor ends with '>' is
     * treated as plain text: "hi\nthere" becomes "<p>hi<br>there</p>". Input that starts with '<'
     * or ends with '>' is left as HTML.
     */
    private static String formatHtml(String originalHtml) {
        String content = originalHtml == null ? "" : originalHtml.trim();

        if (!content.startsWith("<") && !content.endsWith(">")) {
            content = content.replace("\n", "<br>");
            content = "<p>" + content + "</p>";
        }
        // Separate chained style declarations with a space
        content = content.replace(";background-color", "; background-color").replace(";color", "; color");
        return content;
    }

    /**
     * Returns false on an empty list, so a <br> at the very start of the content never produces a
     * break item.
     */
    private static boolean lastNotImage(List<TopicContentItem> list) {
        if (list.size() != 0) {
            return list.get(list.size() - 1).getType() != TopicContentItem.TYPE_IMG;
        }
        return false;
    }

    /**
     * Converts newlines to <br>, parses a full Jsoup document and returns its whole markup,
     * including the html, head and body wrappers Jsoup adds. Any exception falls back to the
     * newline-converted input.
     */
    public static String buildContent(Context context, String content, boolean isAuthor) {
        String str = "";
        try {
            if (content != null) {
                str = content;
            }
            str = str.replace("\n", "<br>");
            Document document = Jsoup.parse(str);
            List<Element> iframes = document.getElementsByTag("iframe");
            Iterator<Element> it = iframes.iterator();
            while (it.hasNext()) {
                Element iframe = it.next();
                // Each iframe starts hidden and becomes visible, capped at the container width,
                // only once its onload handler runs.
                iframe.attr("style", "visibility: hidden;frameborder:0;border:0;margin:0;scrolling:0");
                iframe.attr("onload", "this.style.maxWidth = '100%'; this.style.visibility ='visible';this.style.align='center'");
            }
            List<Element> hiddenElements = document.getElementsByClass("HIDE");
            Iterator<Element> it2 = hiddenElements.iterator();
            while (it2.hasNext()) {
                Element hidden = it2.next();
                // Only paragraphs with class HIDE get a tip; other HIDE elements pass through
                // unchanged.
                if (hidden.tagName().equalsIgnoreCase("p")) {
                    if (isAuthor) {
                        // The author keeps the hidden text, with the tip placed in front of it.
                        hidden.prependText(context.getString(R.string.post_content_hide_tips_author));
                    } else {
                        // Other viewers lose all of the paragraph's children, nested markup
                        // included, and see only the tip.
                        hidden.text(context.getString(R.string.post_content_hide_tips));
                    }
                }
            }
            return document.toString();
        } catch (Exception e) {
            // Still carries the <br> conversion, because that step ran before parsing.
            return str;
        }
    }

    /**
     * A <b> tag counts, <strong> does not. Otherwise the first style declaration containing
     * "font-weight" decides: "bold" or a number from 600 to 1000 inclusive is bold. Anything else
     * is not, including "bolder", a missing colon or a non-numeric value. Example:
     * "color:red;font-weight: 700" gives "700", which is bold, while "font-weight:500" is not.
     */
    private static boolean isBold(Element element) {
        if (element.tagName().equalsIgnoreCase("b")) {
            return true;
        }
        String style = element.attr("style");
        if (!TextUtils.isEmpty(style) && style.contains("font-weight")) {
            String[] split = style.split(";");
            int length = split.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String str = split[i];
                if (str.contains("font-weight")) {
                    String[] split2 = str.split(":");
                    if (split2.length < 2) {
                        return false;
                    }
                    String trim = split2[1].trim();
                    if (trim.equalsIgnoreCase("bold")) {
                        return true;
                    }
                    try {
                        int parseInt = Integer.parseInt(trim);
                        if (parseInt < 600 || parseInt > 1000) {
                            return false;
                        }
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    i++;
                }
            }
        }
        return false;
    }

    /**
     * A substring test only, so "max-width" or "line-height" also satisfy it.
     */
    private static boolean hasSizeStyle(Node element) {
        if (element instanceof Element) {
            String style = ((Element) element).attr("style");
            return !TextUtils.isEmpty(style) && style.contains("width") && style.contains("height");
        } else {
            return false;
        }
    }

    private static boolean endsWithBreak(List<TopicContentItem> list) {
        if (list.size() == 0) {
            return false;
        }
        return list.get(list.size() - 1).getType() == TopicContentItem.TYPE_BR;
    }

    /**
     * Walks backward so removing index i never shifts items not yet visited. A break is always
     * removed. If the item before it is text or a break, "<br>" is appended to that item, which
     * becomes text. A break after an image just disappears. Text after text or a break is appended
     * to that item. Example: [TEXT "a", BR, IMG] becomes [TEXT "a<br>", IMG].
     */
    private static void mergeItems(List<TopicContentItem> dataItems) {
        removeTrailingBreak(dataItems);
        // Two calls drop up to two trailing breaks. A third trailing break is handled by the loop
        // below.
        removeTrailingBreak(dataItems);
        for (int i = dataItems.size() - 1; i > 0; i--) {
            TopicContentItem topicContentItem = dataItems.get(i);
            TopicContentItem previousItem = dataItems.get(i - 1);
            if (topicContentItem.getType() == TopicContentItem.TYPE_BR) {
                if (previousItem.getType() == TopicContentItem.TYPE_TEXT || previousItem.getType() == TopicContentItem.TYPE_BR) {
                    previousItem.setType(TopicContentItem.TYPE_TEXT);
                    previousItem.setValue(previousItem.getValue() + "<br>");
                }
                dataItems.remove(i);
            } else if (topicContentItem.getType() != TopicContentItem.TYPE_TEXT || (previousItem.getType() != TopicContentItem.TYPE_TEXT && previousItem.getType() != TopicContentItem.TYPE_BR)) {
            } else {
                // Reached only when the current item is text and the previous one is text or a
                // break.
                previousItem.setType(TopicContentItem.TYPE_TEXT);
                previousItem.setValue(previousItem.getValue() + topicContentItem.getValue());
                dataItems.remove(i);
            }
        }
    }

    /**
     * Unlike mergeItems, trailing breaks are kept and index 0 never absorbs anything. The loop
     * stops at i > 1. Example: [IMG, BR, TEXT "a", TEXT "b"] drops the break at index 1 and then
     * merges to [IMG, TEXT "ab"].
     */
    private static void mergeItemsSkipFirst(List<TopicContentItem> dataItems) {
        // The break right after the first item is dropped only when more than two items exist.
        if (dataItems.size() > 2 && dataItems.get(1).getType() == TopicContentItem.TYPE_BR) {
            dataItems.remove(1);
        }
        for (int i = dataItems.size() - 1; i > 1; i--) {
            TopicContentItem topicContentItem = dataItems.get(i);
            TopicContentItem previousItem = dataItems.get(i - 1);
            if (topicContentItem.getType() == TopicContentItem.TYPE_BR) {
                if (previousItem.getType() == TopicContentItem.TYPE_TEXT || previousItem.getType() == TopicContentItem.TYPE_BR) {
                    previousItem.setType(TopicContentItem.TYPE_TEXT);
                    previousItem.setValue(previousItem.getValue() + "<br>");
                }
                dataItems.remove(i);
            } else if (topicContentItem.getType() != TopicContentItem.TYPE_TEXT || (previousItem.getType() != TopicContentItem.TYPE_TEXT && previousItem.getType() != TopicContentItem.TYPE_BR)) {
            } else {
                previousItem.setType(TopicContentItem.TYPE_TEXT);
                previousItem.setValue(previousItem.getValue() + topicContentItem.getValue());
                dataItems.remove(i);
            }
        }
    }

    /**
     * Strips one trailing "px" and parses the rest: "120px" gives 120.0. Empty or unparseable
     * values such as "50%" give 0.
     */
    private static float parsePixels(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0.0f;
        }
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2);
        }
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Returns {width, height}, with 0 for anything not found. The scan stops at the first
     * declaration containing "height", so a width declared after it is not read.
     * "width:300px;height:200px" gives {300, 200}, but "height:200px;width:300px" gives {0, 200}.
     * A later "max-width" declaration overwrites an earlier width.
     */
    private static float[] getImageSize(Node node) {
        float[] size = new float[2];
        if (node instanceof Element) {
            String style = ((Element) node).attr("style");
            float width = 0f;
            float height = 0f;
            if (!TextUtils.isEmpty(style) && style.contains("width") && style.contains("height")) {
                for (String segment : style.split(";")) {
                    if (segment.contains("width")) {
                        String[] parts = segment.split(":");
                        if (parts.length >= 2) {
                            String t = parts[1].trim();
                            try {
                                width = parsePixels(t);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (segment.contains("height")) {
                        String[] parts = segment.split(":");
                        if (parts.length >= 2) {
                            String t = parts[1].trim();
                            try {
                                height = parsePixels(t);
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    }
                }
            }
            size[0] = width;
            size[1] = height;
            return size;
        }
        return size;
    }

    /**
     * Looks at the node itself and then only at its direct parent, never further up the tree.
     */
    private static boolean isInBold(Node node) {
        if ((node instanceof Element) && isBold((Element) node)) {
            return true;
        }
        return isBold((Element) node.parent());
    }

    /**
     * Matches anywhere in src: one of the three prefixes, then digits, then .gif or .png.
     * ".../emoji_12.png" matches, "emoji_12.jpg" does not.
     */
    private static boolean isEmojiSrc(String src) {
        return Pattern.compile("(emoji_|i_f|i_emj_)\\d+(\\.gif|\\.png)").matcher(src).find();
    }

    private static boolean isBr(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("br");
    }

    private static boolean isDiv(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("div");
    }

    private static boolean isFont(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("font");
    }

    private static boolean isImg(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("img");
    }

    private static boolean isLink(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("a");
    }

    private static boolean isParagraph(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("p");
    }

    private static boolean isSpan(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("span");
    }

    private static boolean isTextNode(Node node) {
        return node instanceof TextNode;
    }

    private static boolean isIframe(Node node) {
        return (node instanceof Element) && ((Element) node).tagName().equalsIgnoreCase("iframe");
    }

    /**
     * These tags, like span, are emitted as one whole text item unless they contain real media.
     */
    private static boolean isInlineFormat(Node node) {
        if (node instanceof Element) {
            Element element = (Element) node;
            return element.tagName().equalsIgnoreCase("i") ||
                    element.tagName().equalsIgnoreCase("em") ||
                    element.tagName().equalsIgnoreCase("b") ||
                    element.tagName().equalsIgnoreCase("strong") ||
                    element.tagName().equalsIgnoreCase("big") ||
                    element.tagName().equalsIgnoreCase("small") ||
                    element.tagName().equalsIgnoreCase("ins") ||
                    element.tagName().equalsIgnoreCase("del") ||
                    element.tagName().equalsIgnoreCase("sub") ||
                    element.tagName().equalsIgnoreCase("sup");
        }
        return false;
    }

    /**
     * The element itself and all its descendants are searched. Emoji images do not count, but any
     * iframe does, so a span holding only emoji images stays a single text item.
     */
    private static boolean hasRealMedia(Node node) {
        if (node instanceof Element) {
            Element element = (Element) node;
            List<Element> imgs = element.getElementsByTag("img");
            if ((imgs == null ? 0 : imgs.size()) > 0) {
                Iterator<Element> it = imgs.iterator();
                while (it.hasNext()) {
                    String src = it.next().attr("src");
                    if (!isEmojiSrc(src)) {
                        return true;
                    }
                }
            }
            return element.getElementsByTag("iframe").size() > 0;
        }
        return false;
    }

    /**
     * The walk starts with fromHide false, so HIDE content becomes TYPE_HINE items, and the result
     * is then merged.
     */
    public static ArrayList<TopicContentItem> parseItems(String html) {
        String formatHtml = formatHtml(html);
        if (formatHtml == null) {
            formatHtml = "";
        }
        Element body = Jsoup.parseBodyFragment(formatHtml).body();
        ArrayList<TopicContentItem> arrayList = new ArrayList<>();
        collectNode(body, arrayList);
        mergeItems(arrayList);
        return arrayList;
    }

    private static void collectNode(Node node, List<TopicContentItem> list) {
        collectNodeInternal(node, list, false);
    }

    /**
     * The branch order matters: iframes first, then span and inline-format elements in the outer
     * else, then text, font, img, br, a, and finally generic elements with children. Childless
     * elements that match none of these add nothing.
     */
    private static void collectNodeInternal(Node node, List<TopicContentItem> list, boolean fromHide) {
        if (isIframe(node)) {
            list.add(new TopicContentItem(TopicContentItem.TYPE_VIDEO, node.attr("src")));
        } else if (!isSpan(node) && !isInlineFormat(node)) {
            if (isTextNode(node)) {
                String html = node.outerHtml();
                // Whitespace-only text nodes are dropped.
                if (!TextUtils.isEmpty(html.trim())) {
                    if (isInBold(node)) {
                        html = "<b>" + html + "</b>";
                    }
                    list.add(new TopicContentItem(TopicContentItem.TYPE_TEXT, html));
                }
            } else if (isFont(node)) {
                // A font element is kept whole as text, and its children are not visited.
                list.add(new TopicContentItem(TopicContentItem.TYPE_TEXT, node.outerHtml()));
            } else if (isImg(node)) {
                String src = node.attr("src");
                // Emoji images stay text so the merge step joins them with the surrounding words.
                // An img with an empty src is ignored.
                if (isEmojiSrc(src)) {
                    list.add(new TopicContentItem(TopicContentItem.TYPE_TEXT, node.outerHtml()));
                } else if (!TextUtils.isEmpty(src)) {
                    // A break just before an image is dropped.
                    if (endsWithBreak(list)) {
                        list.remove(list.size() - 1);
                    }
                    if (hasSizeStyle(node)) {
                        TopicContentItem topicContentItem = new TopicContentItem(TopicContentItem.TYPE_IMG, src);
                        ImageInfo imageInfo = new ImageInfo();
                        float[] imageSize = getImageSize(node);
                        imageInfo.setImagePath(src);
                        imageInfo.setWidth(String.valueOf(imageSize[0]));
                        imageInfo.setHeight(String.valueOf(imageSize[1]));
                        topicContentItem.setImageBean(imageInfo);
                        list.add(topicContentItem);
                    } else {
                        list.add(new TopicContentItem(TopicContentItem.TYPE_IMG, src));
                    }
                }
            } else if (isBr(node)) {
                if (lastNotImage(list)) {
                    list.add(TopicContentItem.createLineBreak());
                }
            } else if (isLink(node)) {
                String linkHtml = node.outerHtml();
                String href = node.attr("href");
                // Only the first child is checked. A link that starts with text stays a text item
                // even if it contains an image later.
                if (node.childNodes().size() <= 0 || !isImg(node.childNodes().get(0))) {
                    if (isInBold(node)) {
                        linkHtml = "<b>" + linkHtml + "</b>";
                    }
                    list.add(new TopicContentItem(TopicContentItem.TYPE_TEXT, linkHtml));
                } else {
                    if (endsWithBreak(list)) {
                        list.remove(list.size() - 1);
                    }
                    Node imageNode = node.childNodes().get(0);
                    String imageSrc = imageNode.attr("src");
                    if (hasSizeStyle(imageNode)) {
                        // A linked image is built from the image source and the link's href.
                        TopicContentItem topicContentItem = new TopicContentItem(imageSrc, href);
                        ImageInfo imageInfo = new ImageInfo();
                        float[] imageSize = getImageSize(imageNode);
                        imageInfo.setImagePath(imageSrc);
                        imageInfo.setWidth(String.valueOf(imageSize[0]));
                        imageInfo.setHeight(String.valueOf(imageSize[1]));
                        topicContentItem.setImageBean(imageInfo);
                        list.add(topicContentItem);
                    } else {
                        list.add(new TopicContentItem(imageSrc, href));
                    }
                }
            } else if (node.childNodes().size() > 0) {
                if (isParagraph(node)) {
                    // A paragraph whose only child is whitespace text is skipped before any
                    // separating break is added.
                    if (node.childNodes().size() == 1 && (node.childNodes().get(0) instanceof TextNode)
                            && node.childNodes().get(0).outerHtml().trim().isEmpty()) {
                        return;
                    }
                    // The HIDE check re-parses the paragraph's markup, so the class may sit on the
                    // paragraph or on any descendant.
                    if (Jsoup.parse(node.outerHtml()).getElementsByClass("HIDE").size() <= 0 || fromHide) {
                        // Separates this paragraph from text collected just before it.
                        if (list.size() > 0 && list.get(list.size() - 1).getType() == TopicContentItem.TYPE_TEXT) {
                            list.add(TopicContentItem.createLineBreak());
                        }
                        // A paragraph holding only <br>, or only <span><br></span>, adds one break
                        // and is not descended into.
                        if (node.childNodes().size() == 1 && isBr(node.childNodes().get(0))) {
                            list.add(TopicContentItem.createLineBreak());
                            return;
                        } else if (node.childNodes().size() == 1
                                && node.childNodes().get(0).outerHtml().equals("<span><br></span>")) {
                            list.add(TopicContentItem.createLineBreak());
                            return;
                        }
                    } else {
                        // When not in preview mode, the whole hidden paragraph becomes one item
                        // and its children are not walked.
                        list.add(new TopicContentItem(TopicContentItem.TYPE_HINE, node.outerHtml()));
                        return;
                    }
                }
                if (isDiv(node)) {
                    for (int i = 0; i < node.childNodes().size(); i++) {
                        // A div is collapsed into one TYPE_HINE item if any child's subtree
                        // contains a HIDE element.
                        if (Jsoup.parse(node.childNodes().get(i).outerHtml()).getElementsByClass("HIDE").size() > 0 && !fromHide) {
                            list.add(new TopicContentItem(TopicContentItem.TYPE_HINE, node.outerHtml()));
                            return;
                        }
                    }
                }
                // Children are visited with the same fromHide, so the flag reaches nested
                // paragraphs and divs.
                for (int i = 0; i < node.childNodes().size(); i++) {
                    collectNodeInternal(node.childNodes().get(i), list, fromHide);
                }
            }
        } else {
            // Reached only for span and inline-format elements. If they hold real media, the
            // children are walked so that images and videos become their own items.
            boolean hasRealMedia = hasRealMedia(node);
            if (hasRealMedia) {
                for (int i = 0; i < node.childNodes().size(); i++) {
                    collectNodeInternal(node.childNodes().get(i), list, fromHide);
                }
                return;
            }
            // Otherwise the element's full markup, tags included, becomes one text item, so
            // formatting such as <b> is kept without isInBold.
            list.add(new TopicContentItem(TopicContentItem.TYPE_TEXT, node.outerHtml()));
        }
    }

    /**
     * Passing fromHide true makes HIDE paragraphs and divs expand into their contents, and
     * mergeItemsSkipFirst keeps the first item separate.
     */
    public static ArrayList<TopicContentItem> parseItemsForPreview(String html) {
        String formatHtml = formatHtml(html);
        if (formatHtml == null) {
            formatHtml = "";
        }
        Element body = Jsoup.parseBodyFragment(formatHtml).body();
        ArrayList<TopicContentItem> itemsList = new ArrayList<>();
        collectNodeInternal(body, itemsList, true);
        mergeItemsSkipFirst(itemsList);
        return itemsList;
    }

    /**
     * Removes at most one trailing break per call.
     */
    private static void removeTrailingBreak(List<TopicContentItem> dataItems) {
        int size = dataItems.size();
        if (size < 1) {
            return;
        }
        int i = size - 1;
        if (dataItems.get(i).getType() == TopicContentItem.TYPE_BR) {
            dataItems.remove(i);
        }
    }
}
