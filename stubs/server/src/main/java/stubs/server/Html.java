package stubs.server;

import java.util.Map;

/**
 * The plain web pages the app's web views load (articles, the more-apps page, the terms, the
 * sign-up form): a title and its parts, sent as text/html. A link into the app is a
 * "javascript:" link that calls the bridge object the screen adds, by its name.
 */
final class Html {
    private Html() {
    }

    /** A page with the title as its heading, then the parts (HTML) in order. */
    static Api.Raw page(String title, String... parts) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(text(title))
                .append("</title></head><body><h3>").append(text(title)).append("</h3>");
        for (String part : parts) h.append(part);
        return new Api.Raw(h.append("</body></html>").toString());
    }

    static String p(String text) {
        return "<p>" + text(text) + "</p>";
    }

    static String image(String src) {
        return src.isEmpty() ? "" : "<p><img src=\"" + text(src) + "\"></p>";
    }

    static String link(String href, String label) {
        return "<p><a href=\"" + text(href) + "\">" + text(label) + "</a></p>";
    }

    /**
     * A form posted to the action: the hidden fields (name, value) in order, then each field
     * (name, label) as a labelled input, then the submit button.
     */
    static String form(String action, Map<String, String> hidden, String[][] fields, String button) {
        StringBuilder f = new StringBuilder("<form method=\"post\" action=\"").append(text(action)).append("\">");
        for (Map.Entry<String, String> h : hidden.entrySet()) {
            f.append("<input type=\"hidden\" name=\"").append(h.getKey()).append("\" value=\"").append(text(h.getValue())).append("\">");
        }
        for (String[] field : fields) f.append("<p>").append(field[1]).append("<input name=\"").append(field[0]).append("\"></p>");
        return f.append("<p><button type=\"submit\">").append(button).append("</button></p></form>").toString();
    }

    /** The text with the characters HTML reserves escaped. */
    static String text(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
