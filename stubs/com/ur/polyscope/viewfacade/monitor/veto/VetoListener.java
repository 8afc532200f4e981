// Stand-in for the host program's VetoListener.
package com.ur.polyscope.viewfacade.monitor.veto;

/** Told when some part of the program holds back, or releases, a kind of host reaction. */
public interface VetoListener {

    enum VetoType {
        ROBOTMODE_CHANGE_MESSAGES
    }

    void veto(Class<?> owner, VetoType type);

    void cancelVeto(Class<?> owner, VetoType type);
}
