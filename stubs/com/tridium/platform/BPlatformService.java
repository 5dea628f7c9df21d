// Stand-in for the station host's com.tridium.platform.BPlatformService: a component the host
// registers under its service types and starts and stops as a service.
package com.tridium.platform;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class BPlatformService extends BComponent
{
  public Type[] getServiceTypes() { return new Type[] { getType() }; }

  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}
}
