// Stand-in for com.sysdata.htmlspanner.HtmlSpanner (HTML to styled text): parses with HtmlCleaner and builds Android spans for real.
package com.sysdata.htmlspanner;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.HashMap;
import java.util.Map;

import org.htmlcleaner.BaseToken;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class HtmlSpanner {

    private final HtmlCleaner mCleaner;
    private final FontResolver mFontResolver;
    private final int mTextColor;
    private final float mTextSize;
    private int mBackgroundColor = Color.TRANSPARENT;

    /**
     * Entities replaced in the HTML before parsing, on top of those the cleaner knows. It must stay
     * the only static field and the last declared one: subclasses find it by that position.
     */
    private static final Map<String, String> ENTITIES = new HashMap<>();

    /** textColor and textSize (px) are the defaults of the text; headers scale textSize. */
    public HtmlSpanner(int textColor, float textSize) {
        this(defaultCleaner(), null, textColor, textSize);
    }

    public HtmlSpanner(HtmlCleaner cleaner, FontResolver fontResolver, int textColor, float textSize) {
        mCleaner = cleaner;
        mFontResolver = fontResolver;
        mTextColor = textColor;
        mTextSize = textSize;
    }

    private static HtmlCleaner defaultCleaner() {
        HtmlCleaner cleaner = new HtmlCleaner();
        cleaner.getProperties().setDeserializeEntities(true);
        return cleaner;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public Spannable fromHtml(String html) {
        String source = html == null ? "" : html;
        for (Map.Entry<String, String> entity : ENTITIES.entrySet()) {
            source = source.replace(entity.getKey(), entity.getValue());
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        walk(mCleaner.clean(source), out, null);
        int end = out.length();
        if (end > 0) {
            // the highest priority makes these defaults apply first, so the tags' own spans win
            int flags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE | Spanned.SPAN_PRIORITY;
            out.setSpan(new ForegroundColorSpan(mTextColor), 0, end, flags);
            out.setSpan(new AbsoluteSizeSpan(Math.round(mTextSize)), 0, end, flags);
            if (Color.alpha(mBackgroundColor) != 0) {
                out.setSpan(new BackgroundColorSpan(mBackgroundColor), 0, end, flags);
            }
        }
        return out;
    }

    /** listCounter holds the next number of the enclosing ol, or null outside an ol. */
    private void walk(TagNode node, SpannableStringBuilder out, int[] listCounter) {
        String name = node.getName().toLowerCase();
        if (name.equals("head") || name.equals("script") || name.equals("style")) return;
        boolean block = name.matches("p|div|h[1-6]|ul|ol|li|blockquote|tr|table|pre");
        if (block) newLine(out, name.equals("p") || name.matches("h[1-6]"));
        if (name.equals("li")) out.append(listCounter != null ? (listCounter[0]++) + ". " : "\u2022 ");
        int start = out.length();
        int[] counter = name.equals("ol") ? new int[]{1} : name.equals("ul") ? null : listCounter;
        for (BaseToken child : node.getAllChildren()) {
            if (child instanceof TagNode) {
                walk((TagNode) child, out, counter);
            } else if (child instanceof ContentNode) {
                appendText(out, ((ContentNode) child).getContent(), name.equals("pre"));
            }
        }
        if (name.equals("br")) out.append('\n');
        if (name.equals("td") || name.equals("th")) out.append(' ');
        int end = out.length();
        if (end > start) style(node, name, out, start, end);
        if (block) newLine(out, name.equals("p") || name.matches("h[1-6]"));
    }

    private void appendText(SpannableStringBuilder out, String text, boolean preformatted) {
        if (preformatted) {
            out.append(text);
            return;
        }
        String collapsed = text.replaceAll("\\s+", " ");
        boolean atLineStart = out.length() == 0 || out.charAt(out.length() - 1) == '\n'
                || out.charAt(out.length() - 1) == ' ';
        if (atLineStart && collapsed.startsWith(" ")) collapsed = collapsed.substring(1);
        out.append(collapsed);
    }

    private static void newLine(SpannableStringBuilder out, boolean blankLine) {
        int len = out.length();
        if (len == 0) return;
        if (out.charAt(len - 1) != '\n') out.append('\n');
        if (blankLine && (out.length() < 2 || out.charAt(out.length() - 2) != '\n')) out.append('\n');
    }

    private void style(TagNode node, String name, SpannableStringBuilder out, int start, int end) {
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (name.equals("b") || name.equals("strong")) {
            out.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        } else if (name.equals("i") || name.equals("em") || name.equals("cite") || name.equals("dfn")) {
            out.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
        } else if (name.equals("u")) {
            out.setSpan(new UnderlineSpan(), start, end, flags);
        } else if (name.equals("s") || name.equals("strike") || name.equals("del")) {
            out.setSpan(new StrikethroughSpan(), start, end, flags);
        } else if (name.equals("sup")) {
            out.setSpan(new SuperscriptSpan(), start, end, flags);
        } else if (name.equals("sub")) {
            out.setSpan(new SubscriptSpan(), start, end, flags);
        } else if (name.matches("h[1-6]")) {
            out.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
            // h1 is 1.5 times the text size, each next level 0.1 less, h6 the text size
            float size = mTextSize * (1.5f - 0.1f * (name.charAt(1) - '1'));
            out.setSpan(new AbsoluteSizeSpan(Math.round(size)), start, end, flags);
        } else if (name.equals("a") && node.getAttributeByName("href") != null) {
            out.setSpan(new URLSpan(node.getAttributeByName("href")), start, end, flags);
        } else if (name.equals("font")) {
            color(out, node.getAttributeByName("color"), false, start, end);
            String face = node.getAttributeByName("face");
            if (face != null) {
                Typeface typeface = mFontResolver == null ? null : mFontResolver.getFont(face);
                out.setSpan(typeface != null ? new TypefaceStyleSpan(typeface) : new TypefaceSpan(face), start, end, flags);
            }
        }
        String css = node.getAttributeByName("style");
        if (css == null) return;
        for (String declaration : css.split(";")) {
            String[] pair = declaration.split(":", 2);
            if (pair.length < 2) continue;
            String property = pair[0].trim().toLowerCase();
            String value = pair[1].trim().toLowerCase();
            if (property.equals("color")) color(out, value, false, start, end);
            else if (property.equals("background-color")) color(out, value, true, start, end);
            else if (property.equals("font-weight") && (value.equals("bold") || value.equals("700")))
                out.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
            else if (property.equals("font-style") && value.equals("italic"))
                out.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
            else if (property.equals("text-decoration") && value.contains("underline"))
                out.setSpan(new UnderlineSpan(), start, end, flags);
        }
    }

    /** Colours that Color.parseColor does not read are left out. */
    private static void color(SpannableStringBuilder out, String value, boolean background, int start, int end) {
        if (value == null) return;
        try {
            int color = Color.parseColor(value.trim());
            out.setSpan(background ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IllegalArgumentException e) {
            // not a colour Android knows
        }
    }

    private static class TypefaceStyleSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        TypefaceStyleSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(mTypeface);
        }
    }
}
