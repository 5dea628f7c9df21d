package com.callavo.platOnyxx;

import com.tridium.platform.BPlatformService;
import com.tridium.platform.npsdk.BSystemPlatformServiceNpsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.spy.Spy;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This is the Platform portion of SystemPlatformsNpsdk.
 * It contains all the JNI calls, utilities, and runs on Platform
 */
public final class BOnyxxPlatformService
  extends BPlatformService
{

////////////////////////////////////////////////////////////////
// Property "product"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code product} property.
   * @see #getProduct
   * @see #setProduct
   */
  public static final Property product = newProperty(Flags.READONLY, "", null);
  
  /**
   * Get the {@code product} property.
   * @see #product
   */
  public String getProduct() { return getString(product); }
  
  /**
   * Set the {@code product} property.
   * @see #product
   */
  public void setProduct(String v) { setString(product, v, null); }

////////////////////////////////////////////////////////////////
// Action "resetOnyxxNetwork"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code resetOnyxxNetwork} action.
   * @see #resetOnyxxNetwork()
   */
  public static final Action resetOnyxxNetwork = newAction(0,null);
  
  /**
   * Invoke the {@code resetOnyxxNetwork} action.
   * @see #resetOnyxxNetwork
   */
  public void resetOnyxxNetwork() { invoke(resetOnyxxNetwork, null, null); }
   
////////////////////////////////////////////////////////////////
// Action "testFwSndCmd"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code testFwSndCmd} action.
   * @see #testFwSndCmd()
   */
  public static final Action testFwSndCmd = newAction(0,null);
  
  /**
   * Invoke the {@code testFwSndCmd} action.
   * @see #testFwSndCmd
   */
  public void testFwSndCmd() { invoke(testFwSndCmd, null, null); }
  
////////////////////////////////////////////////////////////////
// Action "testFwSndCan"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code testFwSndCan} action.
   * @see #testFwSndCan()
   */
  public static final Action testFwSndCan = newAction(0,null);
  
  /**
   * Invoke the {@code testFwSndCan} action.
   * @see #testFwSndCan
   */
  public void testFwSndCan() { invoke(testFwSndCan, null, null); }

////////////////////////////////////////////////////////////////
// Action "testFwUpdSrv"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code testFwUpdSrv} action.
   * @see #testFwUpdSrv()
   */
  public static final Action testFwUpdSrv = newAction(0,null);
  
  /**
   * Invoke the {@code testFwUpdSrv} action.
   * @see #testFwUpdSrv
   */
  public void testFwUpdSrv() { invoke(testFwUpdSrv, null, null); }
  
////////////////////////////////////////////////////////////////
// Action "testFwUpdFileDrv"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code testFwUpdFileDrv} action.
   * @see #testFwUpdFileDrv()
   */
  public static final Action testFwUpdFileDrv = newAction(0,null);
  
  /**
   * Invoke the {@code testFwUpdFileDrv} action.
   * @see #testFwUpdFileDrv
   */
  public void testFwUpdFileDrv() { invoke(testFwUpdFileDrv, null, null); }
  

////////////////////////////////////////////////////////////////
// Action "updateFirmware"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code updateFirmware} action.
   * @see #updateFirmware()
   */
  public static final Action updateFirmware = newAction(Flags.HIDDEN|Flags.ASYNC,null);
  
  /**
   * Invoke the {@code updateFirmware} action.
   * @see #updateFirmware
   */
  public void updateFirmware() { invoke(updateFirmware, null, null); }
  
  
////////////////////////////////////////////////////////////////
// Action "updateMainProcessorFiles"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code updateMainProcessorFiles} action.
   * @see #updateMainProcessorFiles()
   */
  public static final Action updateMainProcessorFiles = newAction(Flags.HIDDEN|Flags.ASYNC,null);
  
  /**
   * Invoke the {@code updateMainProcessorFiles} action.
   * @see #updateMainProcessorFiles
   */
  public void updateMainProcessorFiles() { invoke(updateMainProcessorFiles, null, null); }
  
////////////////////////////////////////////////////////////////
// Action "updateFileSystemDriver"
////////////////////////////////////////////////////////////////
  
 /**
  * Slot for the {@code updateFileSystemDriver} action.
  * @see #updateFileSystemDriver()
	*/
  public static final Action updateFileSystemDriver = newAction(Flags.HIDDEN|Flags.ASYNC,null);
	
 /**
  * Invoke the {@code updateFileSystemDriver} action.
  * @see #updateFileSystemDriver
	*/
  public void updateFileSystemDriver() { invoke(updateFileSystemDriver, null, null); }
 
////////////////////////////////////////////////////////////////
// Action "updateNiagaraService"
////////////////////////////////////////////////////////////////
  
 /**
  * Slot for the {@code updateNiagaraService} action.
  * @see #updateNiagaraService()
	*/
  public static final Action updateNiagaraService = newAction(Flags.HIDDEN|Flags.ASYNC,null);
	
 /**
  * Invoke the {@code updateNiagaraService} action.
  * @see #updateNiagaraService
	*/
  public void updateNiagaraService() { invoke(updateNiagaraService, null, null); }


////////////////////////////////////////////////////////////////
// Action "updateCanService"
////////////////////////////////////////////////////////////////
  
 /**
  * Slot for the {@code updateCanService} action.
  * @see #updateCanService()
	*/
  public static final Action updateCanService = newAction(Flags.HIDDEN|Flags.ASYNC,null);
	
 /**
  * Invoke the {@code updateCanService} action.
  * @see #updateCanService
	*/
  public void updateCanService() { invoke(updateCanService, null, null); }

////////////////////////////////////////////////////////////////
// Action "updateNreProperties"
////////////////////////////////////////////////////////////////
  
 /**
  * Slot for the {@code updateNreProperties} action.
  * @see #updateNreProperties()
	*/
  public static final Action updateNreProperties = newAction(Flags.HIDDEN|Flags.ASYNC,null);
	
 /**
  * Invoke the {@code updateNreProperties} action.
  * @see #updateNreProperties
	*/
  public void updateNreProperties() { invoke(updateNreProperties, null, null); }


////////////////////////////////////////////////////////////////
// Action "testOnyxxUpdate"
////////////////////////////////////////////////////////////////
  
 /**
  * Slot for the {@code testOnyxxUpdate} action.
  * @see #testOnyxxUpdate()
	*/
  public static final Action testOnyxxUpdate = newAction(Flags.HIDDEN|Flags.ASYNC,null);
	
 /**
  * Invoke the {@code testOnyxxUpdate} action.
  * @see #testOnyxxUpdate
	*/
  public void testOnyxxUpdate() { invoke(testOnyxxUpdate, null, null); }



//////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * The type is loaded once per class load, and serviceTypes below reads it during static
   * initialization, so it must stay declared before serviceTypes.
   */
  public static final Type TYPE = Sys.loadType(BOnyxxPlatformService.class);

//////////////////////////////////////////////////////////////////////////
// Service related methods
//////////////////////////////////////////////////////////////////////////
  @Override
  public Type[] getServiceTypes()
  {
    // The same shared array is returned on every call, so a caller that writes into it changes
    // what later callers see.
    return serviceTypes;
  }
  /**
   * This service registers under its own type only.
   */
  private static Type[] serviceTypes = new Type[] { BOnyxxPlatformService.TYPE };
  
  public void serviceStarted() throws Exception
  {
	// The library is loaded inside a privileged block so the load runs with this class's own
	// permissions rather than those of whoever started the service.
	AccessController.doPrivileged(
			new PrivilegedAction<Void>()
			{
				public Void run()
				{
					// If the load fails the error is printed and startup goes on, so any later
					// native call throws UnsatisfiedLinkError instead of failing here.
					try { System.loadLibrary("platonyxx"); }
					catch (Throwable e)
					{
						System.out.println("Unable to load npsdkjni native library");
						e.printStackTrace();
					}
					return null;
				}
			});  
	// The diagnostics directory builder runs shell commands through the native library straight
	// away, so it has to be added after the load attempt.
	Spy.ROOT.add("Onyxx Platform Diagnostics",new OnyxxPlatformDiagnosticsDir(this));

  }
  public void serviceStopped() throws Exception {}
 


  @Override
  public void started() throws Exception { 
	  
	  /* this code sets the Product property to the value acquired from the npsdk product property 
	   * */
	   try{
	   // This assumes the parent is a BComponent; any failure, including a wrong cast, is caught
	   // below and only printed.
	   BSystemPlatformServiceNpsdk[] sysPlat = ((BComponent) getParent()).getChildren( BSystemPlatformServiceNpsdk.class);
	   // Only the first matching sibling is used; with none, product keeps its current value.
	   if(sysPlat!=null && sysPlat.length > 0)
	      setProduct(sysPlat[0].getProduct());
	     
	   } catch(java.lang.Throwable e){ 
		   e.printStackTrace();
	     } 
	  


	 }
 
 
  
  /**
   * The platform service stopped method.
   */

  @Override
  public void stopped() throws Exception
  {		
		// On stop the heartbeat file holds "platform", while atSteadyState writes "running", so
		// its content shows which state was reached last.
		String strFile = "heartbeat";
		String strPath = "/home/niagara/shared/mp/platform";
		String strValue = "platform";
		PrintWriter w = null;
		try 
		{
			File file = new File(strPath,strFile);
		        // FileOutputStream truncates the file, so it holds only the latest state word with
		        // no newline.
		        w = new PrintWriter(new FileOutputStream(file));
		        w.print(strValue); 
		} catch (Exception e) { 
		} finally { 
			// Write and close failures are both ignored, so a missing directory leaves the
			// heartbeat unchanged without any error.
			try {  if (w != null) w.close(); } catch (Exception e) {} 
		}
  }

  @Override
  public void atSteadyState() throws Exception {
  	

		String strFile = "heartbeat";
		String strPath = "/home/niagara/shared/mp/platform";
		String strValue = "running";
		PrintWriter w = null;
		try 
		{
			File file = new File(strPath,strFile);
		        w = new PrintWriter(new FileOutputStream(file));
		        w.print(strValue); 
		} catch (Exception e) { 
		} finally { 
			try {  if (w != null) w.close(); } catch (Exception e) {} 
		}
		// The heartbeat is written before the superclass steady-state handling runs.
		super.atSteadyState();
	
  }  
  
/*//////////////////////////////////////////////////////////////////////////
  // Online support
//////////////////////////////////////////////////////////////////////////*/

  public void doReadIn() {}
  public void doWriteOut() {}

  
  /**
   * The int status from the native call is dropped.
   */
  public void doResetOnyxxNetwork()  {
	  
	  resetOnyxxNetwork0(); 
	 
  }
  
	/**
	 * The command string is passed to the native layer as given; callers build it with shell
	 * redirection and pipes.
	 */
	protected int doFwSndCmd(String cmd) {
		return fwSndCmd0(cmd);
	}	
	
	public void doTestFwSndCmd() {
		  // The backslashes in the Java literal become single backslashes, which escape the colons
		  // in the path for the shell.
		  doFwSndCmd("echo 1 > /sys/class/leds/beaglebone\\:green\\:usr3/brightness");
	}	  

	  
	public int doFwSndCan(String can) {
		return fwSndCan0(can);
	}
	
	public void doTestFwSndCan() {
		// With these arguments the frame text is "00112233#020201".
		doSendOnyxxMessage("112233", "02", "02", "01");
	}
	
	/* firmware device updates */
	public int doFwUpdSrv(String srv, int must_reboot) {
		return fwUpdSrv0(srv, must_reboot);
	}
	
	public void doTestFwUpdSrv() {
		doFwUpdSrv("can", 0);
		}
	
	public int doFwUpdFileDrv(String drv, int must_reboot) {
		return fwUpdFileDrv0(drv, must_reboot);
	}
	
	public void doTestFwUpdFileDrv() {
		doFwUpdFileDrv("can", 0);
		}
	

	/**
	 * For example address "112233", service "02", command "02", payload "01" give
	 * "00112233#020201"; the parts are joined with no checks on length or hex content.
	 */
	public int doSendOnyxxMessage(String address, String service, String command, String payload) {

		/* CAN frame text: id "00" + address, then '#' and the data bytes */
		String msg = "00" + address+"#"+service+command+payload;
		return fwSndCan0(msg);	
	}
	

	
	public void doUpdateFirmware() {
		doUpdateMainProcessorFiles();
		doUpdateFileSystemDriver();
		doUpdateNiagaraService();
		doUpdateCanService();
		doUpdateNreProperties();
	}
	
	public void doUpdateMainProcessorFiles(){
		fwUpdMainProcessorFiles0();
	}
	
	public void doUpdateFileSystemDriver() {
		fwUpdFileSystemDriver0();
	}
	public void doUpdateNiagaraService() {
		fwUpdNiagaraService0();
	}
	public void doUpdateCanService() {
		fwUpdCanService0();
	}
	public void doUpdateNreProperties() {
		fwUpdNreProperties0();
	}
	public void doTestOnyxxUpdate() {
		fwOnyxxUpdate0();
	}

  /**
   * These native methods are bound to the platonyxx library loaded in serviceStarted.
   */
  native int resetOnyxxNetwork0();
  native int fwSndCmd0(String cmd);
  native int fwSndCan0(String can);
  native int fwUpdSrv0(String srv, int must_reboot);
  native int fwUpdFileDrv0(String drv, int must_reboot);
  native int fwUpdMainProcessorFiles0();
  native int fwUpdFileSystemDriver0();
  native int fwUpdNiagaraService0();
  native int fwUpdCanService0();
  native int fwUpdNreProperties0();
  native int fwOnyxxUpdate0();

}
