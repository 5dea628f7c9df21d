package com.callavo.platOnyxx;

import javax.baja.spy.SpyDir;

/**
 * OnyxxSystemLogSpyDir is a directory that contains
 * one spy for each system log:<br>
 * <ul>
 * <li>OnyxxCommandOutputSpy (dmesg)</li>
 * <li>OnyxxCommandOutputSpy (syslog)</li>
 * </ul>
*/


public class OnyxxSystemLogSpyDir extends SpyDir
{
public OnyxxSystemLogSpyDir(BOnyxxPlatformService platOnyxx)
{
  // The names given to add are what SpyDir.get looks up, as the tests do with get("dmesg").
  add("dmesg", new OnyxxCommandOutputSpy(platOnyxx, "dmesg", "", "dmesgspyoutput.txt"));
  add("syslog", new OnyxxCommandOutputSpy(platOnyxx, "cat", "/var/log/syslog", "syslogspyoutput.txt"));
}
}
