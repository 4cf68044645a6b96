/*
 * Parses an HTML help page from a URL once, during construction. It collects the page title, a
 * description from a meta tag named qhelpkey, every anchor href, and an occurrence count per token
 * of body text. Parsing runs through Swing's ParserDelegator with an HtmlCallbackAdapter built
 * around this parser. The inTitle flag, set at the title start tag and cleared at its end tag,
 * decides whether text goes to the title or to the token index. Results are read afterwards
 * through getHelpDocument, getIndexEntries and getLinks.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.ParserDelegator;

public class QHelpHtmlParser {
    private final UrlFormSource helpDocument;
    /**
     * Holds href values as a set, so a link repeated on the page is stored once.
     */
    private final Set links = new HashSet();
    /**
     * Maps each token to its entry, so repeated tokens share one counter.
     */
    private final Map indexEntries = new HashMap();
    private final ListProvider tokenizer;
    private String titleText;
    private boolean inTitle;

    public QHelpHtmlParser(URL url) throws IOException {
        this.tokenizer = new SimpleListProvider();
        this.titleText = "";

        this.inTitle = false;

        this.helpDocument = new UrlFormSource(url);
        // Parsing happens in the constructor, so a failure to open or read the URL surfaces as the
        // constructor's IOException.
        parseDocument();
    }

    public ResourceDescriptor getHelpDocument() {
        return this.helpDocument;
    }

    public Set getIndexEntries() {
        // Returns a read-only copy holding one entry per distinct token.
        return Collections.unmodifiableSet(new HashSet(this.indexEntries.values()));
    }

    public Set getLinks() {
        // A read-only view over the live set, not a copy.
        return Collections.unmodifiableSet(this.links);
    }

    void handleText(char[] data, int pos) {
        if (this.inTitle) {
            // Title text from separate callbacks is joined with no separator.
            this.titleText += new String(data);
        } else {
            String text = new String(data);
            List items = this.tokenizer.getItems(text);

            // The document's count grows by every token in the chunk, duplicates included, while
            // each entry counts only its own token.
            this.helpDocument.addCount(items.size());
            Iterator it = items.iterator();
            while (it.hasNext()) {
                String item = (String) it.next();

                IndexEntry e = (IndexEntry) this.indexEntries.get(item);
                if (e == null) {
                    e = new IndexEntry(item, this.helpDocument);
                    this.indexEntries.put(item, e);
                }
                e.incrementCount();
            }
        }
    }

    void handleStartTag(HTML.Tag tag, MutableAttributeSet attr, int pos) {
        if (tag.equals(HTML.Tag.TITLE)) {
            this.inTitle = true;
            return;
        }
        if (tag.equals(HTML.Tag.A)) {
            Enumeration en = attr.getAttributeNames();
            while (en.hasMoreElements()) {
                Object name = en.nextElement();
                // Attribute names are compared as strings, ignoring case.
                if (name.toString().equalsIgnoreCase("href")) {
                    Object val = attr.getAttribute(name);
                    if (val != null) {
                        this.links.add(val.toString());
                    }
                }
            }
            return;
        }
    }

    public void handleEndTag(HTML.Tag tag, int pos) {
        if (tag.equals(HTML.Tag.TITLE)) {
            this.inTitle = false;
            // The collected title is stored on the document only when the title end tag arrives.
            this.helpDocument.setTitle(this.titleText);
            return;
        }
    }

    public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attr, int pos) {
        if (tag.equals(HTML.Tag.META)) {
            Object nameAttr = attr.getAttribute(HTML.Attribute.NAME);
            Object contentAttr = attr.getAttribute(HTML.Attribute.CONTENT);
            // meta tags without name or content (e.g. http-equiv, charset) are skipped
            if (nameAttr == null || contentAttr == null)
                return;
            String name = nameAttr.toString();
            String content = contentAttr.toString();
            // Only a meta name of qhelpkey, in any case, sets the description; other names are
            // ignored.
            if (name.equalsIgnoreCase("qhelpkey")) {
                this.helpDocument.setDescription(content);
            }
        }
    }

    private void parseDocument() throws IOException {
        URL url = this.helpDocument.getUrl();
        HtmlCallbackAdapter callback = new HtmlCallbackAdapter(this);
        InputStreamReader r = new InputStreamReader(url.openStream());
        ParserDelegator h = new ParserDelegator();
        h.parse(r, callback, false);
    }
}
