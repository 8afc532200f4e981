// Stand-in for the host program's IProgramRootNode.
package com.ur.polyscope.viewfacade.program;

public interface IProgramRootNode {
    String getCrcValue();
}
