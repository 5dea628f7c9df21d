package com.callavo.platOnyxx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * OnyxxIfconfigOutputSpy is a spy that displays the output from the
 * ifconfig command for each listed interface
 */
public class OnyxxIfconfigOutputSpy extends OnyxxCommandOutputSpy
{

	/**
	 * OnyxxIfconfigOutputSpy constructor.
	 */
	public OnyxxIfconfigOutputSpy(BOnyxxPlatformService platOnyxx)
	{
		// The base constructor leaves the file null, so it is set here. commandArguments stays
		// empty because generateIfconfigOutput passes each interface name in its place.
		super(platOnyxx);
		this.command="ifconfig";
		this.commandArguments="";
		this.commandOutputFile="ifconfigspyoutput.txt";
	}

    //get output from the command
	@Override
	public String getCommandOutput() throws Exception {
		//Generate Command output
		generateIfconfigOutput();

		if (commandOutputFile == null) {
			throw new IOException("Output File Missing.");
		}

		//read input file into spy
		String combinedPath = SHARED_DIRECTORY_PATH  + commandOutputFile;
	    File currentFile = new File(combinedPath);
	    BufferedReader fileReader = new BufferedReader(new FileReader(currentFile));
	    String currentLine = fileReader.readLine();
	    StringBuffer fileContents = new StringBuffer();

	    while (currentLine != null) {
	    	// This drops lines starting with "ifconfig:", which appear when an interface in the
	    	// list does not exist.
	    	if (!currentLine.startsWith(errorLinePrefix)) {
	    		fileContents.append(currentLine+"\n");
	    	} else {
	    		//On an error line, also skip the line that follows it
	    		currentLine = fileReader.readLine();
	    	}
	    	// After an error line, both this read and the one above advance, so the line that
	    	// follows the error line is skipped as well.
	    	currentLine = fileReader.readLine();
	    }
	    fileReader.close();
		return fileContents.toString();
	}

	private void generateIfconfigOutput() throws Exception {
		// Each interface gets a separate run appended to the same file, followed by an empty echo
		// that leaves a blank line between blocks.
		for (String ethInterface: ethInterfaceArray) {
			platOnyxx.doFwSndCmd( command + " " + ethInterface + " >> " + SHARED_DIRECTORY_PATH
					+ commandOutputFile);
			// Write a new line character
			platOnyxx.doFwSndCmd("echo \"\""+ " >> " + SHARED_DIRECTORY_PATH + commandOutputFile);
		}
	}

	/**
	 * Order here is the display order; interfaces that are absent produce the error lines filtered
	 * out in getCommandOutput.
	 */
	private final String[] ethInterfaceArray = {"can0", "eth0", "eth1", "br0", "lo", "usb2"};
	private final String errorLinePrefix = "ifconfig:";
}
