/*
 * Holder for a link and its title, with a toString that joins both values after decoded labels.
 */
package app.model;

import app.support.core.text.codec.StringDecoder;

public class LinkItem {
    public String link;
    public String title;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each field value is wrapped in single quotes, and a closing brace is added after the
        // title.
        sb.append(StringDecoder.decode(new byte[]{}, 125))
          .append(link)
          .append("'")
          .append(StringDecoder.decode(new byte[]{}, 230))
          .append(title)
          .append("'}");
        return sb.toString();
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
