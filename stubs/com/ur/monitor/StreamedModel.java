// Stand-in for the host program's StreamedModel.
package com.ur.monitor;

/** Marker for the models the controller's state stream delivers. */
public interface StreamedModel {
}
