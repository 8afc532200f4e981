// Stand-in for the host program's CardLayoutUtil.
package gui.tools.dialogs;

import java.awt.CardLayout;
import java.awt.Container;

public final class CardLayoutUtil {

    private CardLayoutUtil() {
    }

    public static void flipToCard(Container container, String cardName) {
        ((CardLayout) container.getLayout()).show(container, cardName);
    }
}
