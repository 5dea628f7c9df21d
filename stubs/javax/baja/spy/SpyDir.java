// Stand-in for the station host's javax.baja.spy.SpyDir: a spy page holding named spy pages.
package javax.baja.spy;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpyDir extends Spy
{
  public void add(String name, Spy spy) { children.put(name, spy); }

  public Spy get(String name) { return children.get(name); }

  @Override
  public void write(SpyWriter out) throws Exception
  {
    for (String name : children.keySet()) out.w(name).w("\n");
  }

  private final Map<String, Spy> children = new LinkedHashMap<>();
}
