// Stand-in for the host program's IconAndLabelProvider.
package com.ur.swing;

public interface IconAndLabelProvider<T> extends IconProvider<T>, LabelProvider<T> {
}
