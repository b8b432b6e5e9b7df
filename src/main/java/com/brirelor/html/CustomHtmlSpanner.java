/*
 * Subclasses the HtmlSpanner library class so that the size-and-spacing constructor also adds the
 * ê and Ê HTML entities to the parent's entity map, which it reaches by reflection. The other
 * constructor only passes its arguments through.
 */
package com.brirelor.html;

import com.sysdata.htmlspanner.FontResolver;
import com.sysdata.htmlspanner.HtmlSpanner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.htmlcleaner.HtmlCleaner;

public class CustomHtmlSpanner extends HtmlSpanner {

    public CustomHtmlSpanner(int textSizeInSp, float letterSpacingInEm) {
        super(textSizeInSp, letterSpacingInEm);
        // The last declared field of HtmlSpanner is taken to be its entity map; extra entities are added to it
        Class<?> c = getClass().getSuperclass();
        Field[] fields = c.getDeclaredFields();
        Field field = fields[fields.length - 1];
        // Without setAccessible, a non-public field cannot be read from this package.
        field.setAccessible(true);
        try {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) field.get(new HashMap<String,String>());
            map.put("&ecirc;","ê");
            map.put("&Ecirc;","Ê");
        } catch (IllegalAccessException e) {
            // The error is printed, not rethrown, so the object is still built, just without the
            // extra entities.
            e.printStackTrace();
        }
    }

    public CustomHtmlSpanner(HtmlCleaner htmlCleaner, FontResolver fontResolver, int textSizeInSp, float letterSpacingInEm) {
        super(htmlCleaner, fontResolver, textSizeInSp, letterSpacingInEm);
    }
}
