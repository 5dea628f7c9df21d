package com.callavo.platOnyxx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.baja.spy.Spy;
import javax.baja.spy.SpyWriter;

import org.owasp.encoder.Encode;

/**
 * OnyxxCommandOutputSpy is a general spy class that displays
 * the output from running a command like OnyxxIfconfigOutputSpy or OnyxxTopOutputSpy
 */


public class OnyxxCommandOutputSpy extends Spy
{

	/**
	 * Base output spy constructor.
	 */
	public OnyxxCommandOutputSpy(BOnyxxPlatformService platOnyxx)
	{
		// This constructor leaves commandOutputFile null, so a subclass must set it before
		// getCommandOutput is called or that method throws IOException.
		this.platOnyxx=platOnyxx;
	}

	/**
	 * OnyxxCommandOutputSpy constructor.  Set command and arguments
	 */
	public OnyxxCommandOutputSpy(BOnyxxPlatformService platOnyxx,String command, String commandArguments,String commandOutputFile)
	{
		this.platOnyxx=platOnyxx;
		this.command=command;
		this.commandArguments=commandArguments;
		this.commandOutputFile=commandOutputFile;
	}

	/**
	 * Write the output and system information to the
	 * browser in HTML form. One page load at a time, as all loads share one output file.
	 */
	@Override
	public synchronized void write(SpyWriter spyWriter) throws Exception
	{
        //print system information
        spyWriter.w("<b>Command:</b> ").w(command);
        // The command name is written without HTML encoding; only the command output is encoded
        // below.
        spyWriter.w("<hr>\n");

        String command_output = getCommandOutput();

        //print out the returned output
		spyWriter.w("<pre>\n");
		// The output is HTML-encoded because it comes straight from shell output.
		Encode.forHtml(spyWriter, command_output);
		spyWriter.w("</pre>\n");

		// The file is removed after every view because each run appends with ">>"; without this,
		// old output would pile up across page loads.
		platOnyxx.doFwSndCmd("rm " + SHARED_DIRECTORY_PATH + commandOutputFile);
	}

	//get output from the command
	public String getCommandOutput() throws Exception {
		//Generate Command output
		platOnyxx.doFwSndCmd( command + " " + commandArguments + " >> " + SHARED_DIRECTORY_PATH + commandOutputFile);

		// This check comes after the command has already run, so a null file name has first
		// produced a command that redirects into the directory path itself.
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
	    	// Each line gets a "\n" back, so the result ends with a newline whenever the file is
	    	// not empty.
	    	fileContents.append(currentLine+"\n");
	    	currentLine = fileReader.readLine();
	    }
	    // The reader is not closed if readLine throws.
	    fileReader.close();
		return fileContents.toString();
	}

    protected BOnyxxPlatformService platOnyxx;
    protected String command = "";
    protected String commandArguments = "";
    protected String commandOutputFile = null;
    protected final static String SHARED_DIRECTORY_PATH = "/home/niagara/shared/";
}
