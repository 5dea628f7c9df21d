// Stand-in for the station host's javax.baja.spy.Spy: a diagnostics page under ROOT.
package javax.baja.spy;

public abstract class Spy
{
  public static final SpyDir ROOT = new SpyDir();

  public abstract void write(SpyWriter out) throws Exception;
}
