/*
 * Builds a MenuModel from a menu XML resource. inflate opens the resource parser and passes it to
 * parseMenu. parseMenu first finds the root tag and reads the menu's sizes, using the config's
 * menu as defaults. It then walks the events, turning each item element into an HUIMenuItem whose
 * defaults come from the config's menuItem. Finished items are collected in document order and
 * passed to MenuModel.setItems, which sorts and categorizes them. Parse and IO errors are printed
 * and swallowed, so the model keeps whatever was set before the failure. The parser is closed in
 * every case.
 */
package hik.common.hui.navbar.Menu;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.annotation.MenuRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import hik.common.hui.navbar.region.MenuPart;

public class MenuInflater {

    private Context context;

    public MenuInflater(Context context) {
        this.context = context;
    }

    public void inflate(@MenuRes int menuRes, MenuModel model, MenuPart.MenuConfig menuConfig) {
        // attrs wraps the same parser, so attribute reads always refer to the tag the parser
        // currently stands on.
        XmlResourceParser parser = context.getResources().getLayout(menuRes);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            parseMenu(parser, attrs, model, menuConfig);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    public void parseMenu(XmlPullParser parser, AttributeSet attrs, MenuModel model, MenuPart.MenuConfig menuConfig) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        HUIMenu menu = null;

        String tagName;

        boolean lookingForEndOfUnknownTag = false;
        String unknownTagName = null;

        // This loop will skip to the menu start tag
        do {
            // Only the first start tag is examined: a name containing "HUIMenu" starts the menu,
            // and any other name throws. If the document has no start tag, setMenu receives null
            // and the item loop throws on END_DOCUMENT.
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
                if (tagName.contains("HUIMenu")) {
                    menu = new HUIMenu(context);
                    menu.readAttributes(attrs, menuConfig.menu);

                    // The parser advances before the break, so the item loop starts after the root
                    // start tag instead of seeing it again.
                    eventType = parser.next();
                    break;
                }

                throw new RuntimeException("Expecting menu, got " + tagName);
            }
            eventType = parser.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);

        model.setMenu(menu);
        List<HUIMenuItem> items = new ArrayList<>();

        HUIMenuItem item = null;
        boolean reachedEndOfMenu = false;
        while (!reachedEndOfMenu) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // While an unknown element is open, nested start tags are ignored, item tags
                    // included. Items placed inside an unrecognized element are therefore never
                    // collected.
                    if (lookingForEndOfUnknownTag) {
                        break;
                    }

                    tagName = parser.getName();

                    if (tagName.contains("HUIMenuItem")) {
                        item = model.createItem(context);

                        // Each item's absent attributes fall back to the config's shared default
                        // item data.
                        item.attributes.loadAttributes(attrs, menuConfig.menuItem);
                    } else {
                        // Skip an unknown tag until its end tag
                        lookingForEndOfUnknownTag = true;
                        unknownTagName = tagName;
                        break;
                    }

                    break;

                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    if (lookingForEndOfUnknownTag && tagName.equals(unknownTagName)) {
                        lookingForEndOfUnknownTag = false;
                        unknownTagName = null;
                    } else if (tagName.contains("HUIMenuItem")) {
                        if (item != null) {
                            items.add(item);
                        }
                    } else if (tagName.contains("HUIMenu")) {
                        // Reach the end of menu
                        reachedEndOfMenu = true;
                    }
                    break;

                case XmlPullParser.END_DOCUMENT:
                    throw new RuntimeException("Unexpected end of document");

            }

            // Each pass consumes exactly one event. The loop ends only after the menu end tag, or
            // through the exception at document end.
            eventType = parser.next();
        }

        model.setItems(items);
    }

}
