/*
 * Produces HTML table rows whose backgrounds alternate, starting light gray, so that successive
 * rows from one instance form stripes.
 */
package com.ur.safety.util.domain;

import com.ur.util.swing.HTML;

public class AlternatingBackgroundRowGenerator {
    private int row = 0;

    public String generate( String...cells ) {
        return HTML.tableRowWithProperties( getNextBgColor(), cells );
    }

    public String generate( Iterable<String> cells ) {
        return HTML.tableRowWithProperties( getNextBgColor(), cells );
    }

    private String getNextBgColor() {
        // Post-increment tests the old count, so calls 1, 3 and 5 get gray and calls 2 and 4 get
        // white; both generate overloads advance this one counter.
        return "bgcolor=\"" + ( ( row++ % 2 == 0 ) ? "rgb(240, 240, 240)" : "white" ) + "\"";
    }
}
