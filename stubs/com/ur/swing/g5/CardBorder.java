// Stand-in for the host program's CardBorder.
package com.ur.swing.g5;

import javax.swing.border.TitledBorder;

/** The titled border around a card. */
public class CardBorder extends TitledBorder {

    public CardBorder(String title) {
        super(title);
    }
}
