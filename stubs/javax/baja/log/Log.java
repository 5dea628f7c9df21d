// Stand-in for the station host's javax.baja.log.Log: a named log written to standard error.
package javax.baja.log;

public class Log
{
  public static Log getLog(String name) { return new Log(name); }

  private Log(String name) { this.name = name; }

  public void error(String message) { System.err.println(name + ": " + message); }

  private final String name;
}
