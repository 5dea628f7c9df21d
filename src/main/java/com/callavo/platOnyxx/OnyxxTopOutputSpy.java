package com.callavo.platOnyxx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * OnyxxTopOutputSpy is a spy that displays the output from the
 * top command, limited to the header lines and niagara processes.
 */


public class OnyxxTopOutputSpy extends OnyxxCommandOutputSpy
{

  /**
   * OnyxxTopOutputSpy constructor.
   */
  public OnyxxTopOutputSpy(BOnyxxPlatformService platOnyxx)
  {
    super(platOnyxx);
    this.command="top";
    // "-b -n 1" gives one batch snapshot, which can be captured to a file instead of an
    // interactive screen.
    this.commandArguments="-b -n 1";
    this.commandOutputFile="topspyoutput.txt";
  }

  //get output from the command
  @Override
  public String getCommandOutput() throws Exception {
    //Generate Command output
    platOnyxx.doFwSndCmd( command + " " + commandArguments + " >> " + SHARED_DIRECTORY_PATH + commandOutputFile);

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
          // A line is kept if it holds " niagara " with spaces on both sides, or starts with one
          // of the header prefixes.
          if (currentLine.contains(" niagara ")
                  || currentLine.startsWith(headerPrefixes[0]) || currentLine.startsWith(headerPrefixes[1])
                  || currentLine.startsWith(headerPrefixes[2]) || currentLine.startsWith(headerPrefixes[3])) {
              fileContents.append(currentLine+"\n");
          }
        currentLine = fileReader.readLine();
      }
      fileReader.close();
    return fileContents.toString();
  }

  /**
   * These prefixes match top's summary lines and the column header; "  PID" includes the two
   * leading spaces of that header.
   */
  private final String[] headerPrefixes = {"Mem:", "CPU:", "Load", "  PID"};
}
