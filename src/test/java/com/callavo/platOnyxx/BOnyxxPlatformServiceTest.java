/*
 * Tests the platform service inside a small station where a system platform service with product
 * "TestBoard" sits beside it, started once for the whole class. Actions are checked through the
 * lines they leave in the device log, which is cleared before each test. Diagnostics pages are
 * checked by seeding a page's output file, rendering the page and reading the text it writes. All
 * tests share one service and its heartbeat file, and no test order is assumed.
 */
package com.callavo.platOnyxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tridium.platform.npsdk.BSystemPlatformServiceNpsdk;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.baja.spy.Spy;
import javax.baja.spy.SpyDir;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the service inside a station built as the host builds it, with the native stand-in loaded
 * and ONYXX_DEVICE_LOG pointing at target/device.log.
 */
public class BOnyxxPlatformServiceTest
{
  /**
   * If ONYXX_DEVICE_LOG is unset, Paths.get receives null and class initialisation fails with a
   * NullPointerException.
   */
  static final Path DEVICE_LOG = Paths.get(System.getenv("ONYXX_DEVICE_LOG"));
  /**
   * The trailing slash lets names be appended directly, as in SHARED + "dfspyoutput.txt".
   */
  static final String SHARED = "/home/niagara/shared/";
  static BOnyxxPlatformService service;

  @BeforeClass
  public static void startStation() throws Exception
  {
    // Creates the directory that the heartbeat file lives in, before the service is started.
    new File(SHARED + "mp/platform").mkdirs();
    BComponent station = new BComponent();
    BSystemPlatformServiceNpsdk systemPlatform = new BSystemPlatformServiceNpsdk();
    systemPlatform.setProduct("TestBoard");
    // The sibling is added before the service, so that startedCopiesTheSiblingsProduct can expect
    // "TestBoard".
    station.add("SystemPlatformServiceNpsdk", systemPlatform);
    service = new BOnyxxPlatformService();
    station.add("OnyxxPlatformService", service);
    // Called once per class, so the diagnostics tests all look up the pages registered at this
    // point.
    service.serviceStarted();
  }

  /**
   * If a test writes nothing, deviceLines then throws NoSuchFileException instead of returning an
   * empty list.
   */
  @Before
  public void clearDeviceLog() throws Exception { Files.deleteIfExists(DEVICE_LOG); }

  static List<String> deviceLines() throws Exception { return Files.readAllLines(DEVICE_LOG); }

  /**
   * Throws ClassCastException if the entry is not a directory, and returns null if it is absent.
   */
  static SpyDir diagnostics() { return (SpyDir) Spy.ROOT.get("Onyxx Platform Diagnostics"); }

  /** Writes lines into the spy's output file before the page runs its command, then the page. */
  static String page(Spy spy, String outputFile, String... lines) throws Exception
  {
    Files.write(Paths.get(SHARED + outputFile), Arrays.asList(lines));
    StringWriter text = new StringWriter();
    SpyWriter out = new SpyWriter(text);
    spy.write(out);
    out.flush();
    // The page must delete its output file after rendering it.
    assertFalse(new File(SHARED + outputFile).exists());
    return text.toString();
  }

  @Test
  public void serviceStartAddsDiagnostics() throws Exception
  {
    for (String name : new String[] { "System Logs", "top", "df -k", "ifconfig -a" })
      assertNotNull(name, diagnostics().get(name));
    assertNull(diagnostics().get("netstat -an"));
  }

  @Test
  public void startedCopiesTheSiblingsProduct() throws Exception
  {
    service.started();
    assertEquals("TestBoard", service.getProduct());

    // With no sibling in its parent, the component keeps the product that was set on it.
    BOnyxxPlatformService alone = new BOnyxxPlatformService();
    new BComponent().add("OnyxxPlatformService", alone);
    alone.setProduct("kept");
    alone.started();
    assertEquals("kept", alone.getProduct());
  }

  @Test
  public void heartbeatShowsTheLastState() throws Exception
  {
    Path heartbeat = Paths.get(SHARED + "mp/platform/heartbeat");
    service.atSteadyState();
    assertEquals("running", Files.readString(heartbeat));
    // This stops the shared service, and later tests still use it.
    service.stopped();
    assertEquals("platform", Files.readString(heartbeat));
  }

  @Test
  public void canFramesReachTheBoard() throws Exception
  {
    service.testFwSndCan();
    // Traced: "A1B2C3" is padded to "00A1B2C3", and "05", "06" and "0708" are joined after the '#'
    // to give "05060708".
    service.doSendOnyxxMessage("A1B2C3", "05", "06", "0708");
    assertEquals(Arrays.asList("fwSndCan0 00112233#020201", "fwSndCan0 00A1B2C3#05060708"), deviceLines());
  }

  @Test
  public void actionsReachTheBoard() throws Exception
  {
    service.resetOnyxxNetwork();
    service.testFwUpdSrv();
    service.testFwUpdFileDrv();
    service.testOnyxxUpdate();
    assertEquals(Arrays.asList("resetOnyxxNetwork0", "fwUpdSrv0 can 0", "fwUpdFileDrv0 can 0", "fwOnyxxUpdate0"),
        deviceLines());
  }

  @Test
  public void updateFirmwareRunsItsStepsInOrder() throws Exception
  {
    service.updateFirmware();
    assertEquals(Arrays.asList("fwUpdMainProcessorFiles0", "fwUpdFileSystemDriver0", "fwUpdNiagaraService0",
        "fwUpdCanService0", "fwUpdNreProperties0"), deviceLines());
  }

  @Test
  public void shellCommandReturnsItsExitStatus() throws Exception
  {
    File made = new File("target/fwSndCmd.txt");
    made.delete();
    // The redirection works only because the command is run through a shell.
    assertEquals(0, service.doFwSndCmd("echo made > " + made));
    assertTrue(made.exists());
    assertNotEquals(0, service.doFwSndCmd("exit 3"));
  }

  @Test
  public void dfKeepsItsHeaderHomeAndRootRowsEncoded() throws Exception
  {
    String page = page(diagnostics().get("df -k"), "dfspyoutput.txt", "<written first>");
    assertTrue(page.contains("&lt;written first&gt;"));
    // The offset of 5 skips "&gt;" (4 characters) plus the newline, so rows starts just after the
    // seeded line.
    String rows = page.substring(page.indexOf("&gt;\n") + 5, page.indexOf("</pre>"));
    assertTrue(rows.startsWith("Filesystem"));
    for (String row : rows.split("\n"))
      assertTrue(row, row.matches(".*(Filesystem|/home|/dev/root).*"));
  }

  @Test
  public void topKeepsHeadersAndNiagaraProcesses() throws Exception
  {
    String page = page(diagnostics().get("top"), "topspyoutput.txt",
        "Mem: 1K used", "CPU: 2% usr", "Load average: 0.1", "  PID USER", "  7 niagara java", "  8 root sshd");
    for (String kept : new String[] { "Mem: 1K", "CPU: 2%", "Load average", "  PID USER", "  7 niagara java" })
      assertTrue(kept, page.contains(kept));
    // The process line owned by root is dropped.
    assertFalse(page.contains("sshd"));
  }

  @Test
  public void ifconfigDropsErrorLinesWithTheLineAfter() throws Exception
  {
    String page = page(diagnostics().get("ifconfig -a"), "ifconfigspyoutput.txt",
        "ifconfig: can0: error", "can0 detail", "kept line");
    assertTrue(page.contains("kept line"));
    assertFalse(page.contains("ifconfig:"));
    // The error line is dropped together with the line that follows it.
    assertFalse(page.contains("can0 detail"));
  }

  @Test
  public void systemLogsShowTheKernelLines() throws Exception
  {
    String page = page(((SpyDir) diagnostics().get("System Logs")).get("dmesg"), "dmesgspyoutput.txt");
    // Nothing is seeded here, so the page must open with a kernel timestamp such as "[
    // 12.345678] ".
    assertTrue(page, page.matches("(?s).*<pre>\n\\[ *\\d+\\.\\d+\\] .*"));
  }
}
