// Stand-in for the host program's IconProvider.
package com.ur.swing;

import javax.swing.Icon;

public interface IconProvider<T> {
    Icon getIcon(T value);
}
