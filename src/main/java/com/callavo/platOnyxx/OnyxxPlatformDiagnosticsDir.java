package com.callavo.platOnyxx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;

import javax.baja.log.Log;
import javax.baja.spy.SpyDir;

/**
 * OnyxxPlatformDiagnosticsDir is a directory that contains
 * platform spy child directories:<br>
 * <ul>
 * <li>OnyxxSystemLogSpyDir </li>	
 * <li>OnyxxTopOutputSpy </li>
 * <li>OnyxxCommandOutputSpy (df)</li>
 * <li>OnyxxIfconfigOutputSpy </li>
 * <li>OnyxxCommandOutputSpy (netstat), if not running on Debian</li>
 * </ul>
*/


public class OnyxxPlatformDiagnosticsDir extends SpyDir
{
public OnyxxPlatformDiagnosticsDir(BOnyxxPlatformService platOnyxx)
{
  this.platOnyxx = platOnyxx;

  add("System Logs", new OnyxxSystemLogSpyDir(platOnyxx));
  add("top", new OnyxxTopOutputSpy(this.platOnyxx));
  // The pipe and the grep alternation only work because the argument is passed on through a shell
  // command line; only the header, /home and /dev/root rows are kept.
  add("df -k", new OnyxxCommandOutputSpy(this.platOnyxx,"df", "-k  | grep -E \"(Filesystem)|(/home)|(/dev/root)\"", "dfspyoutput.txt"));
  add("ifconfig -a", new OnyxxIfconfigOutputSpy(this.platOnyxx));

  // This runs shell commands through the native library inside the constructor, so it needs the
  // library loaded before the directory is built.
  if( !running_on_Debian() ) {
	  add("netstat -an", new OnyxxCommandOutputSpy(this.platOnyxx,"netstat", "-an", "netstatspyoutput.txt"));
  }
}

  /**
   * The os-release file is copied into a new temp file of this process's own so that this process
   * can read it through FileReader; the copy is deleted once read.
   */
  private boolean running_on_Debian(){
	  /* A new temp file of this process's own, with a name no one else can take first */
	  String fileName;
	  try {
		  fileName = Files.createTempFile("os_release", ".txt").toString();
	  } catch (IOException e) {
		  log.error("Error reading OS Definition file");
		  return false;
	  }
	  /* Copy the Operating System definition file out of the system directory */
	  String cmd = "cat /etc/os-release > " + fileName  ;
	  platOnyxx.doFwSndCmd(cmd) ; 
	  /* keep the file readable and writable by its owner, this process, alone */
	  cmd =  "chmod 600 " + fileName ; 
	  platOnyxx.doFwSndCmd(cmd) ; 
	  /* Open the file */
	  BufferedReader br = null;
      String line = "";
      boolean returnValue = false;
      try {
          br = new BufferedReader(new FileReader(fileName));
          line = br.readLine();
          while (null!=line) {
        	  // Any line containing "Debian GNU/Linux" counts; if the file is missing or cannot be
        	  // read, the result is false and netstat is shown.
        	  if( line.indexOf("Debian GNU/Linux")>-1) {
        		  returnValue = true;
        		  break;
        	  }
              line = br.readLine();
          }
      } catch (IOException e) {
          log.error("Error reading OS Definition file");
      } finally {
    	    try {
    	            if (br != null)
    	            	 br.close();
    	    }
    	 
    	    catch (Exception e) {
    	           log.error("Error occurred during buffered reader close method");
    	    } 
    	    new File(fileName).delete();
      }
	  return returnValue;
  }

/**
 * The log name does not match this class name.
 */
protected static final Log log = Log.getLog("OnyxxHardwareScan");


private BOnyxxPlatformService platOnyxx;
}
