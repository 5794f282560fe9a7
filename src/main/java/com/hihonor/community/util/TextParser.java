/*
 * Splits post content into an ordered list of paragraph and image segments. parseContent wraps
 * plain text as one paragraph. Otherwise it normalizes the HTML with Jsoup and cuts it at each img
 * tag with a src, skipping emoji images found by isEmojiUrl. Segment maps the tag name to a
 * numeric type.
 */
package com.hihonor.community.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

/**
 * 文本转换类
 */
public class TextParser {

    /**
     * 获取文本内容
     *
     * @param content 文本内容
     * @return 文本内容
     */
    public static List<Segment> parseContent(String content) {
        // Empty or null content yields an empty list the caller may add to; the plain-text path
        // below returns an immutable single-element list instead.
        List<Segment> result = new ArrayList<>(20);
        if (TextUtils.isEmpty(content)) {
            return result;
        }
        content = content.trim();
        // Content counts as plain text only when it neither starts with < nor ends with >.
        // Newlines then become <br> inside one p segment, e.g. "a\nb" becomes "<p>a<br>b</p>".
        if (!content.startsWith("<") && !content.endsWith(">")) {
            String newContent = "<p>" + content.replace("\n", "<br>") + "</p>";
            return Collections.singletonList(new Segment("p", newContent));
        }
        content = Jsoup.parse(content)
            .body()
            .html();
        Matcher m = Pattern.compile("(<img.+?src=\"(.+?)\".*?>)")
            .matcher(content);
        int end = 0;
        while (m.find()) {
            // 表情过滤
            if (isEmojiUrl(m.group(2))) {
                // A skipped emoji doesn't advance end, so its tag stays inside the following text
                // segment.
                continue;
            }
            // Text between images becomes a p segment only when non-empty. Example: <p>a</p><img
            // src="x.jpg"><p>b</p> gives p, img x.jpg, p.
            if (end != m.start()) {
                String p = Jsoup.parse(content.substring(end, m.start()))
                    .body()
                    .html();
                result.add(new Segment("p", p));
            }
            result.add(new Segment("img", m.group(2)));
            end = m.end(1);
        }
        if (end < content.length()) {
            String p1 = Jsoup.parse(content.substring(end, content.length()))
                .body()
                .html();
            result.add(new Segment("p", p1));
        }
        return result;
    }

    /**
     * 提取表情名称
     * @param content 表情内容
     * @return 表情名称
     */
    public static String extractEmojiName(String content) {

        // Checked in the order i_emj_ png, then emoji_ png, then i_f gif. For example
        // ".../emoji_12.png" returns "emoji_12", and no match returns an empty string.
        Pattern p = Pattern.compile("(emoji_\\d+)\\." + "png");
        Pattern gifP = Pattern.compile("(i_f\\d+)\\." + "gif");
        Pattern pre2021p = Pattern.compile("(i_emj_\\d+)\\." + "png");

        Matcher m = p.matcher(content);
        Matcher gifM = gifP.matcher(content);
        Matcher pre2021m = pre2021p.matcher(content);
        if (pre2021m.find()) {
            return pre2021m.group(1);
        } else if (m.find()) {
            return m.group(1);
        } else if (gifM.find()) {
            return gifM.group(1);
        }
        return "";
    }

    /**
     * 是否表情
     *
     * @param url 地址
     * @return boolean
     */
    public static boolean isEmojiUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matches anywhere in the URL, so "a/i_f3.gif" counts, while "emoji_x.png" does not
        // because digits must follow the prefix.
        return Pattern.compile("(emoji_|i_f|i_emj_)\\d+(\\.gif|\\.png)")
            .matcher(url)
            .find();
    }

    /**
     * 数据模型
     */
    public static class Segment {
        int type;
        String content;

        /**
         * 创建数据模型
         *
         * @param tagName tagName
         * @param content 文本内容
         */
        public Segment(String tagName, String content) {
            // Types are 1 for p, 2 for img, 3 for video and -1 for anything else; parseContent
            // produces only 1 and 2.
            if (tagName.equals("p")) {
                this.type = 1;
            } else if (tagName.equals("img")) {
                this.type = 2;
            } else if (tagName.equals("video")) {
                this.type = 3;
            } else {
                this.type = -1;
            }

            this.content = content;
        }

        public int getType() {
            return this.type;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
