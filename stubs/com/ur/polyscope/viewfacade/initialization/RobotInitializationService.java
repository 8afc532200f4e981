// Stand-in for the host program's RobotInitializationService.
package com.ur.polyscope.viewfacade.initialization;

import javax.inject.Singleton;

/** The host's robot initialization screen, handed to the safety-mode popup. */
@Singleton
public class RobotInitializationService {
}
