/*
 * Immutable pair of a page title and its content string.
 */
package com.ur.safety;

public class HTMLPage {

    public final String pageTitle;
    public final String content;

    public HTMLPage(String pageTitle, String content) {
        this.pageTitle = pageTitle;
        this.content = content;
    }
}
