// Stand-in for the station host's javax.baja.sys.Sys: loads the Type of a class.
package javax.baja.sys;

public final class Sys
{
  public static Type loadType(Class<?> typeClass) { return new Type(typeClass); }
}
