// Stand-in for the station host's javax.baja.spy.SpyWriter: the writer a spy page goes to.
package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

public class SpyWriter extends PrintWriter
{
  public SpyWriter(Writer out) { super(out); }

  public SpyWriter w(Object value)
  {
    print(value);
    return this;
  }
}
