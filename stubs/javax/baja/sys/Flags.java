// Stand-in for the station host's javax.baja.sys.Flags: the slot flags the module uses.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 1;
  public static final int HIDDEN = 2;
  public static final int ASYNC = 4;
}
