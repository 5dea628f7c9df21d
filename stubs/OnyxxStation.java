// Stand-in for the station host: builds a station around BOnyxxPlatformService, starts it as the
// host does, then runs typed commands, one a line, until the end of input:
//   an action's name (testFwSndCan, resetOnyxxNetwork, updateFirmware, ...) invokes that action;
//   "spy PATH" writes the spy page at PATH, the names from Spy.ROOT down joined by '/'.

import com.callavo.platOnyxx.BOnyxxPlatformService;
import com.tridium.platform.npsdk.BSystemPlatformServiceNpsdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.baja.spy.Spy;
import javax.baja.spy.SpyDir;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;

public class OnyxxStation
{
  public static void main(String[] args) throws Exception
  {
    new File("/home/niagara/shared/mp/platform").mkdirs();

    BComponent station = new BComponent();
    BSystemPlatformServiceNpsdk systemPlatform = new BSystemPlatformServiceNpsdk();
    if (args.length > 0) systemPlatform.setProduct(args[0]);
    station.add("SystemPlatformServiceNpsdk", systemPlatform);
    BOnyxxPlatformService service = new BOnyxxPlatformService();
    station.add("OnyxxPlatformService", service);

    service.serviceStarted();
    service.started();
    service.atSteadyState();
    System.out.println("product: " + service.getProduct());

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine())
    {
      Object slot = null;
      try { slot = BOnyxxPlatformService.class.getField(line).get(null); }
      catch (NoSuchFieldException e) {}
      if (slot instanceof Action)
        service.invoke((Action) slot, null, null);
      else if (line.equals("spy") || line.startsWith("spy "))
        spy(line.substring(3).trim());
      else
        System.out.println("unknown command: " + line);
    }

    service.stopped();
    service.serviceStopped();
  }

  private static void spy(String path) throws Exception
  {
    Spy spy = Spy.ROOT;
    for (String name : path.split("/"))
      if (!name.isEmpty())
        spy = spy instanceof SpyDir ? ((SpyDir) spy).get(name) : null;
    if (spy == null)
    {
      System.out.println("no spy page: " + path);
      return;
    }
    SpyWriter out = new SpyWriter(new OutputStreamWriter(System.out));
    spy.write(out);
    out.println();
    out.flush();
  }
}
