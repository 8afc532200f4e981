/*
 * Presenter operations that select a given TCP or the default TCP, or synchronize the TCP.
 */
package com.ur.safety.util.externalapi;

import com.ur.view.tcp.core.TCP;

public interface SelectTCPPresenter {
    void selectTCP(TCP tcp);
    void selectDefaultTCP();
    void synchronizeTCP();
}
