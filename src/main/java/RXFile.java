import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

import netrexx.lang.Rexx;
import netrexx.lang.RexxParse;

/**
*	REXX File I/O Class Library
*	Java coded version of the REXX File I/O functions
*/
public class RXFile
{

	private int iLastErr;
	private RandomAccessFile raf;
	private Rexx streamName;
	private long writeCursor = 1;
	private long readCursor = 1;
	private boolean lastWasRead = true;
	private boolean rwCursor = false;
	private DataInputStream consoleIn;
	private DataOutputStream consoleOut;
	private FileDescriptor fileDescriptor;
	private FileInputStream consoleInStream;
	private FileOutputStream consoleOutStream;
	private char lineFeed = '\012', carriageReturn = '\015';
	private Rexx newline;
	private int newlineMode = 1;
	private Rexx cursorStem;

	// The texts below are kept in fields so that they can be localized.
	// The READY: text is compared against the results of the methods, so it
	// must match the text returned by Err.
	private String readyText = "READY:";
	private String defaultCommand = "command";
	private String defaultOpen = "open";
	private String seekZeroCommand = "seek =0";
	private String rseekZeroCommand = "rseek =0";
	private String numericType = "Number";
	private String writeSeekPrefix = "wseek =";
	private String seekPrefix = "seek =";


	// constants
	private static final Rexx CHAR_ZERO=new Rexx('0');
	private static final Rexx CHAR_ONE=new Rexx('1');
	private static final Rexx CHAR_TWO=new Rexx('2');
	private static final Rexx EMPTY=new Rexx("");
	private static final char[] NO_PARTS={};
	private static final Rexx ONE=new Rexx(1);
	private static final Rexx PLUS=new Rexx('+');
	private static final Rexx MINUS=new Rexx('-');
	private static final Rexx ZERO=new Rexx(0);
	private static final Rexx CR=new Rexx(13);


	public Rexx[] filetree(Rexx dirName) {
		File myDir = null;
		Rexx[] retVals = new Rexx[1];
		try {
			retVals[0] = Err(9, true);
			myDir = new File(dirName.toString());
		}
		catch (NullPointerException npe) {
			return retVals;
		}
		String[] dirMembers = myDir.list();
		retVals = StringArrayToRexxArray(dirMembers);
		return retVals;
	}
	/**
	*	Sets the platform parameters.  No file may be open when this is called.
	*	<p>
	*	If the first parameter is true, separate read and write cursors are kept
	*	and the read and write cursor stream commands are allowed.
	*	<p>
	*	The second parameter selects the line terminator written by the lineout
	*	methods: 0 for line feed, 1 for carriage return and line feed, anything
	*	else for carriage return.
	*	<p>
	*	Returns READY: on success, otherwise an error text.
	*/
	public Rexx setparms(boolean rwc,int nlmode) {
		if (raf != null) return Err(8,true);
		rwCursor = rwc;
		if (nlmode == 0) {
			newline = new Rexx(lineFeed);
			newlineMode = 0;
		} else if (nlmode == 1) {
			newline = new Rexx((String.valueOf(carriageReturn)) + (String.valueOf(lineFeed)));
			newlineMode = 1;
		} else {
			newline = new Rexx(carriageReturn);
			newlineMode = 2;
		}
		return Err(0,true);
	}

	/**
	*	Returns the parameters as a two character string.
	*	The first position is 1 if separate read and write cursors are kept,
	*	otherwise 0.  The second is the line terminator mode:
	*	<br>0 -> line feed
	*	<br>1 -> carriage return, line feed
	*	<br>2 -> carriage return
	*/
	public Rexx getparms() {
		Rexx retVals = new Rexx("");
		Rexx rwc = rwCursor ? CHAR_ONE : CHAR_ZERO;
		if (newlineMode == 0) retVals = rwc.OpCc(null,CHAR_ZERO);
		else if (newlineMode == 1) retVals = rwc.OpCc(null,CHAR_ONE);
		else retVals = rwc.OpCc(null,CHAR_TWO);
		return retVals;
	}

	/**
	*	Stores a named cursor.  The first parameter is the name of the cursor
	*	and the second its absolute setting.
	*/
	public Rexx addcursor(Rexx name,long setting) {
		if (name == null) return Err(1,true);
		if (name.OpEq(null,EMPTY) | setting < 0) return Err(1,true);
		cursorStem.getnode(name).leaf = new Rexx(setting);
		return Err(0,true);
	}

	/**
	* Returns the setting of a named cursor.
	*/
	public Rexx getcursor(Rexx name) {
		if (name == null) return Err(1,true);
		if (name.OpEq(null,EMPTY)) return Err(1,true);
		return cursorStem.getnode(name).leaf;
	}

	/**
	* Deletes a named cursor.
	*/
	public Rexx delcursor(Rexx name) {
		if (name == null) return Err(1,true);
		if (name.OpEq(null,EMPTY)) return Err(1,true);
		cursorStem.getnode(name).leaf = cursorStem;
		return Err(0,true);
	}

	/**
	* For convenience, there is the capability to delete all cursors and it is done with
	* this method.
	*/
	public Rexx delallcursors() {
		Rexx name = null;
		// The keys are collected first, because removing the nodes while walking
		// the enumeration brings the enumeration to an early stop.

		int i=0;
		Vector vec = new Vector(100,1000);
		synchronized (cursorStem) {
			Enumeration e = cursorStem.keys();
			while (e.hasMoreElements()) {
				vec.addElement(e.nextElement());
				if (!cursorStem.testnode((Rexx) vec.elementAt(i))) {
					vec.removeElementAt(i);
				} else {
 					i++;
				}
			}
		}
		while (--i >= 0) {
			name = (Rexx) vec.elementAt(i);
			cursorStem.getnode(name).leaf = cursorStem;
		}
		return Err(0,true);
	}

	public RXFile()
	{
		Rexx test = null;

		iLastErr = -1;
		fileDescriptor = new FileDescriptor();
		// now we do the console i/o
		consoleInStream = new FileInputStream(FileDescriptor.in);
		consoleOutStream = new FileOutputStream(FileDescriptor.out);
		consoleIn = new DataInputStream(consoleInStream);
		consoleOut = new DataOutputStream(consoleOutStream);
		// choose the line terminator of the platform
		test = new Rexx(System.getProperty("line.separator"));
		if (test.OpEq(null,new Rexx((String.valueOf(carriageReturn)) + (String.valueOf(lineFeed))))) setparms(false,1);
		else if (test.OpEq(null,new Rexx(lineFeed))) {
			setparms(false,0);
		} else {
			setparms(false,2);
		}
		cursorStem = new Rexx("Error: no such cursor.");
	}

	public RXFile(Rexx fName)
	{
		Rexx test = null;

		iLastErr = -1;
		fileDescriptor = new FileDescriptor();
		// now we do the console i/o
		consoleInStream = new FileInputStream(FileDescriptor.in);
		consoleOutStream = new FileOutputStream(FileDescriptor.out);
		consoleIn = new DataInputStream(consoleInStream);
		consoleOut = new DataOutputStream(consoleOutStream);
		// choose the line terminator of the platform
		test = new Rexx(System.getProperty("line.separator"));
		if (test.OpEq(null,new Rexx((String.valueOf(carriageReturn)) + (String.valueOf(lineFeed))))) {
			setparms(false,1);
		} else if (test.OpEq(null,new Rexx(lineFeed))) {
			setparms(false,0);
		} else {
			setparms(false,2);
		}
		cursorStem = new Rexx("Error: no such cursor.");
		stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
	}
	/**
	*	By default, the console reads are sourced to the System.in stream and the
	*	console writes are sourced to the System.out stream.  However, if you have
	*	a different Java input stream that you wish to use then you can declare an
	*	RXFile class with a	default stream to read from and a default stream to use
	*	for console writes.
	*/
	public RXFile(InputStream istrm,OutputStream ostrm) {
		Rexx test = null;

		iLastErr = -1;
		consoleIn = new DataInputStream(istrm);
		consoleOut = new DataOutputStream(ostrm);
		// choose the line terminator of the platform
		test = new Rexx(System.getProperty("line.separator"));
		if (test.OpEq(null,new Rexx((String.valueOf(carriageReturn)) + (String.valueOf(lineFeed))))) setparms(false,1);
		else if (test.OpEq(null,new Rexx(lineFeed))) {
			setparms(false,0);
		} else {
			setparms(false,2);
		}
		cursorStem = new Rexx("Error: no such cursor.");
	}
	/**
	*	Sets up the object and then passes the three arguments on to stream().
	*/
	public RXFile(Rexx fName,Rexx ctl_type, Rexx ctl_cmd)
	{
		Rexx test = null;

		iLastErr = -1;
		fileDescriptor = new FileDescriptor();
		// now we do the console i/o
		consoleInStream = new FileInputStream(FileDescriptor.in);
		consoleOutStream = new FileOutputStream(FileDescriptor.out);
		consoleIn = new DataInputStream(consoleInStream);
		consoleOut = new DataOutputStream(consoleOutStream);
		// choose the line terminator of the platform
		test = new Rexx(System.getProperty("line.separator"));
		if (test.OpEq(null,new Rexx((String.valueOf(carriageReturn)) + (String.valueOf(lineFeed))))) setparms(false,1);
		else if (test.OpEq(null,new Rexx(lineFeed))) {
			setparms(false,0);
		} else {
			setparms(false,2);
		}
		cursorStem = new Rexx("Error: no such cursor.");
		stream(fName,ctl_type,ctl_cmd);
	}


	// replace the streams used for console i/o
	public Rexx attachtoinputstream(InputStream istrm) {
		consoleIn = new DataInputStream(istrm);
        return Err(0,true);
	}

	public Rexx attachtooutputstream(OutputStream ostrm) {
		consoleOut = new DataOutputStream(ostrm);
        return Err(0,true);
	}

	private Rexx Err(int iReturn,boolean bErrFormat)
	// this is the error handling switch point.  By default the message is
	// fairly descriptive.  Passing false for the boolean gives the more
	// generic format
	{
		Rexx sRC = null;

		if (iReturn != -2) iLastErr = iReturn; // -2 keeps and reports the last error
		if (bErrFormat)
		{
			if (iLastErr == -1) sRC = new Rexx("NOFILEOPEN:");
			else if (iLastErr == 0) sRC = new Rexx(readyText);
			else if (iLastErr == 1) sRC = new Rexx("SYNTAX ERROR:");
			else if (iLastErr == 2) sRC = new Rexx("NOTREADY:32");
			else if (iLastErr == 3) sRC = new Rexx("NOTREADY:110");
			else if (iLastErr == 4) sRC = new Rexx("NOTREADY:EOF");
			else if (iLastErr == 5) sRC = new Rexx("ILLEGAL:WRONG ACCESS MODE");
			else if (iLastErr == 6) sRC = new Rexx("ILLEGAL:ALREADY EXISTS");
			else if (iLastErr == 7) sRC = new Rexx("ILLEGAL:CANT ACCESS TARGET");
			else if (iLastErr == 8) sRC = new Rexx("ILLEGAL:ALREADY INIT");
			else if (iLastErr == 9) sRC = new Rexx("NOTREADY:NOSUCHDIRECTORY");
			else if (iLastErr == 10) sRC = new Rexx("NOTREADY:DIRECTORYISEMPTY");
			else sRC = new Rexx("WEIRD ERROR:");
		}
		else
		{
			if (iLastErr == -1) sRC = new Rexx("NOFILEOPEN:");
			else if (iLastErr == 0) sRC = new Rexx(readyText);
			else if (iLastErr == 1) sRC = new Rexx("SYNTAX ERROR:");
			else if (iLastErr == 2) sRC = new Rexx("NOTREADY:");
			else if (iLastErr == 3) sRC = new Rexx("NOTREADY:");
			else if (iLastErr == 4) sRC = new Rexx("NOTREADY:");
			else if (iLastErr == 5) sRC = new Rexx("ILLEGAL:");
			else if (iLastErr == 6) sRC = new Rexx("ILLEGAL:");
			else if (iLastErr == 7) sRC = new Rexx("ILLEGAL:");
			else if (iLastErr == 8) sRC = new Rexx("ILLEGAL:");
			else if (iLastErr == 9) sRC = new Rexx("NOTREADY:");
			else if (iLastErr == 10) sRC = new Rexx("NOTREADY:");
			else sRC = new Rexx("WEIRD ERROR:");
		}
		return sRC;
	}


	public Rexx stream(Rexx fName,Rexx ctl_type,Rexx ctl_cmd)
	{
		Rexx path=null;
		Rexx cmdCopy=null;
		boolean verbose = true;
		int mode=0;
		long cursor=0;
		// first we evaluate the input parameters
		if (fName == null | ctl_type == null | ctl_cmd == null) return Err(1,verbose);
		if (ctl_type.strip().left(ONE).upper().tochar() != 'C') return Err(1,verbose);
		cmdCopy = ctl_cmd.strip().upper();
		if (cmdCopy.OpEq(null,EMPTY)) return Err(1,verbose);
		Rexx[] parts = new Rexx[2];
		RexxParse.parse(cmdCopy,NO_PARTS,parts);
		ctl_cmd = parts[0];
		cmdCopy = parts[1];
		// the first letter of the command selects the operation
		Rexx verb = ctl_cmd.left(ONE);
		cursor = 0;
		if (verb.OpEq(null,new Rexx('O')))
		{
			if (cmdCopy.OpEq(null,EMPTY)) mode = 3; // append
			else if (cmdCopy.OpEq(null,new Rexx("READ"))) mode = 1; // read
			else if (cmdCopy.OpEq(null,new Rexx("WRITE"))) mode = 2; // write
			else return Err(1,verbose);
		}
		else if (verb.OpEq(null,new Rexx('Q')))
		{
			if (cmdCopy.OpEq(null,new Rexx("SIZE"))) mode = 4;
			else if (cmdCopy.OpEq(null,new Rexx("EXISTS"))) mode = 5;
			else if (cmdCopy.OpEq(null,new Rexx("DATETIME"))) mode = 6;
			else return Err(1,verbose);
		}
		else if (verb.OpEq(null,new Rexx('C'))) mode = 7;
		else if (verb.OpEq(null,new Rexx('S')))
		{
			if (cmdCopy.left(ONE).OpEq(null,new Rexx('='))) {
				mode = 8;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpSub(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,PLUS)) {
				mode = 9;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpSub(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,MINUS)) {
				mode = 10;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpAdd(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,new Rexx('<'))) {
				mode = 17;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).tolong();
			} else return Err(1,verbose);
		}
		else if (verb.OpEq(null,new Rexx('W')))
		{
			// write cursor positioning
			if (writeCursor == -1 | !rwCursor)
			{
				return Err(5,verbose); // raise the
									  // hierarchically correct
									  // error
			}
			if (cmdCopy.left(ONE).OpEq(null,new Rexx('='))) {
				mode = 11;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpSub(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,PLUS)) {
				mode = 12;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpSub(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,MINUS)) {
				mode = 13;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpAdd(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,new Rexx('<'))) {
				mode = 19;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).tolong();
			} else return Err(1,verbose);
		}
		else if (verb.OpEq(null,new Rexx('R')))
		{
			// read cursor positioning
			if (readCursor == -1 | !rwCursor)
			{
				return Err(5,verbose); // raise the
									  // hierarchically correct
									  // error
			}
			if (cmdCopy.left(ONE).OpEq(null,new Rexx('='))) {
				mode = 14;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpSub(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,PLUS)) {
				mode = 15;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpSub(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,MINUS)) {
				mode = 16;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).OpAdd(null,ONE).tolong();
			} else if (cmdCopy.left(ONE).OpEq(null,new Rexx('<'))) {
				mode = 18;
				cursor = cmdCopy.right(cmdCopy.length().OpSub(null,ONE)).tolong();
			} else return Err(1,verbose);
		}
		else return Err(1,verbose);
		//
		// once we have validated the parameters we can start the controlled RXFile functionality
		File f1 =null;
		long flength = 0;
		try {
			f1 = new File(fName.toString());
			boolean exists = f1.exists();
			flength = f1.length();
			if (!exists & mode == 5) return new Rexx("");
			// only the open commands may work on a file that does not exist
			if (!exists & (mode < 1 | mode > 3)) return Err(3,verbose);
			path = new Rexx(f1.getAbsolutePath());
		} 
		catch (NullPointerException nfe) 
		{
			if (mode == 5) return new Rexx("");
			else return Err(1,verbose);
		}
		if (streamName != null) 
		{
			// the stream is already open in the requested mode
			if (path.OpEq(null,streamName) & (mode > 0 & mode < 4))
			{
              if (mode == 1) 
			  {
			 	if (writeCursor == -1) return Err(0,verbose);
			  }
			  else if (mode == 2)
			  {
			 	if (readCursor == -1) return Err(0,verbose);
			  }
			  else
			  {
				if (writeCursor != -1 & readCursor != -1) return Err(0,verbose);
			  }
			}
		} 
		if (streamName != null) {
			if (path.OpEq(null,streamName) & mode == 7 | mode > 0 & mode < 4 | mode > 7 & mode < 20 & path.OpNotEq(null,streamName)) {
				// closing the stream, reopening it in another mode, or switching to another file
				try {
					raf.close();
					raf = null;
					streamName = null;
				} catch (IOException ioe) { return Err(100,verbose); }
			}
		}
        switch (mode) {
          case 1:
			try 
			{
				raf = new RandomAccessFile(f1,"r");
				writeCursor = -1;
				readCursor = 1;
				lastWasRead = true;
				streamName = path;
			} 
			catch (IOException ioe) { return Err(2,verbose); }
		    break;
		  case 2:
		    try 
			{
				raf = new RandomAccessFile(f1,"rw");
				writeCursor = 1;
				readCursor = -1;
				lastWasRead = false;
				streamName = path;
			} 
			catch (IOException ioe) { return Err(2,verbose); }
		    break;
		  case 3:
			try 
			{
				raf = new RandomAccessFile(f1,"rw");
				if (rwCursor) writeCursor = 1; else writeCursor = -2;
				readCursor = 1;
				lastWasRead = true;
				streamName = path;
			} 
			catch (IOException ioe) { return Err(2,verbose); }
		    break;
		  case 4:
		  	return new Rexx(f1.length());
		  case 5:
		  	return path;
		  case 6:
		  	return new Rexx(f1.lastModified());
		  case 8:
			// seek to cursor position if we can
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				if (flength < cursor) cursor = flength;
				if (cursor < 0) cursor = 0;
		  	    raf.seek(cursor);
				if (writeCursor > -1)
				{
					writeCursor = cursor + 1;
					lastWasRead = false;
				}
				if (readCursor != -1) 
				{
					readCursor = cursor + 1;
					lastWasRead = true;
				}
				return new Rexx(raf.getFilePointer() + 1);
			} 
			catch (IOException ioe) {
				try 
				{
					raf.close();
					raf = null;
					// we have to close the file and start over
					return Err(100,verbose);
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  case 9:
		  	// seek to the forward cursor position if we can
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				if (readCursor != -1)
				{
					try 
					{
						cursor += readCursor;
						if (flength < cursor) cursor = flength;
						raf.seek(cursor);
						lastWasRead = true;
					} 
					catch (IOException ioe) { 
						try 
						{
							raf.close();
							raf = null;
							return Err(100,verbose); // we have to close the file to reset the seek
						} 
						catch (IOException ioe2) { return Err(2,verbose); }
					}
				}
				else
				{
					try 
					{
						cursor += writeCursor;
						if (flength < cursor) cursor = flength;
						raf.seek(cursor);
						lastWasRead = false;
					} 
					catch (IOException ioe) { 
						try 
						{
							raf.close();
							raf = null;
							return Err(100,verbose); // we have to close the file to reset the seek
						} 
						catch (IOException ioe2) { return Err(2,verbose); }
					}
				}
				if (writeCursor > -1) writeCursor = cursor + 1;
				if (readCursor != -1) readCursor = cursor + 1;
				return new Rexx(raf.getFilePointer() + 1);
			} 
			catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose);  }
			}
		  case 10:
		  	// seek to the backward cursor position if we can
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				if (readCursor != -1)
				{
					try 
					{
						cursor = readCursor - cursor;
						if (flength < cursor) cursor = flength;
						if (cursor < 0) cursor = 0;
						raf.seek(cursor);
						lastWasRead = true;
					} 
					catch (IOException ioe) { 
						try 
						{
							raf.close();
							raf = null;
							return Err(100,verbose); // we have to close the file to reset the seek
						} 
						catch (IOException ioe2) { return Err(2,verbose); }
					}
				}
				else
				{
					try 
					{
						cursor = writeCursor - cursor;
						if (flength < cursor) cursor = flength;
						if (cursor < 0) cursor = 0;
						raf.seek(cursor);
						lastWasRead = false;
					} 
					catch (IOException ioe) { 
						try 
						{
							raf.close();
							raf = null;
							return Err(100,verbose); // we have to close the file to reset the seek
						} 
						catch (IOException ioe2) { return Err(2,verbose);  }
					}
				}
				if (writeCursor > -1) writeCursor = cursor + 1;
				if (readCursor != -1) readCursor = cursor + 1;
				return new Rexx(raf.getFilePointer() + 1);
			} 
			catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  case 11:
		  	// write cursor to an absolute position
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				if (flength < cursor) cursor = flength;
				if (cursor < 0) cursor = 0;
				raf.seek(cursor);
				writeCursor = cursor + 1;
				lastWasRead = false;
				return new Rexx(raf.getFilePointer() + 1);
			} catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  case 12:
		  	// write cursor forward
		  	// seek to the forward cursor position if we can
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				cursor += writeCursor;
				if (flength < cursor) cursor = flength;
				raf.seek(cursor);
				writeCursor = cursor + 1;
				lastWasRead = false;
				return new Rexx(raf.getFilePointer() + 1);
			} 
			catch (IOException ioe) 
				{
					try 
					{
						raf.close();
						raf = null;
						return Err(100,verbose); // we have to close the file to reset the seek
					} 
					catch (IOException ioe2) { return Err(2,verbose); }
				}
		  case 13:
		  	// write cursor backward
		  	// seek to the backward cursor position if we can
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				cursor = writeCursor - cursor;
				if (flength < cursor) cursor = flength;
				if (cursor < 0) cursor = 0;
				raf.seek(cursor);
				writeCursor = cursor + 1;
				lastWasRead = false;
				return new Rexx(raf.getFilePointer() + 1);
			} 
			catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose);  }
			}
		  case 14:
		  	// read cursor to an absolute position
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				if (flength < cursor) cursor = flength;
				if (cursor < 0) cursor = 0;
				raf.seek(cursor);
				readCursor = cursor + 1;
				lastWasRead = true;
				return new Rexx(raf.getFilePointer() + 1);
			} catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { 
					return Err(2,verbose); }

			}
		  case 15:
		  	// read cursor forward
		  	// seek to the forward cursor position if we can
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				cursor += readCursor;
				if (flength < cursor) cursor = flength;
				raf.seek(cursor);
				readCursor = cursor + 1;
				lastWasRead = true;
				return new Rexx(raf.getFilePointer() + 1);
			} 
			catch (IOException ioe) 
			{ 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  case 16:
		    // read cursor backward
			// seek to the backward cursor position if we can
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				cursor = readCursor - cursor;
				if (flength < cursor) cursor = flength;
				if (cursor < 0) cursor = 0;
				raf.seek(cursor);
				readCursor = cursor + 1;
				lastWasRead = true;
				return new Rexx(raf.getFilePointer() + 1);
			} catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  case 17:
		  	// seek back from the end
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				cursor = raf.length() - cursor;
				if (cursor < 0) cursor = 0;
				raf.seek(cursor);
				if (writeCursor > -1)
				{
					writeCursor = cursor + 1;
					lastWasRead = false;
				}
				if (readCursor != -1) 
				{
					readCursor = cursor + 1;
					lastWasRead = true;
				}
				return new Rexx(raf.getFilePointer() + 1);
			} catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  case 18:
		  	// read cursor back from the end
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				cursor = raf.length() - cursor;
				if (cursor < 0) cursor = 0;
				raf.seek(cursor);
				readCursor = cursor + 1;
				lastWasRead = true;
				return new Rexx(raf.getFilePointer() + 1);
			} catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  case 19:
		  	// write cursor back from the end
			try {
				if (raf == null) stream(path,new Rexx(defaultCommand),new Rexx(defaultOpen)); // make certain that we are open
				cursor = raf.length() - cursor;
				if (cursor < 0) cursor = 0;
				raf.seek(cursor);
				writeCursor = cursor + 1;
				lastWasRead = false;
				return new Rexx(raf.getFilePointer() + 1);
			} catch (IOException ioe) { 
				try 
				{
					raf.close();
					raf = null;
					return Err(100,verbose); // we have to close the file to reset the seek
				} 
				catch (IOException ioe2) { return Err(2,verbose); }
			}
		  default:
			// close (mode 7) was handled above
			break;
		}
		return Err(0,verbose);
	}
	public Rexx stream(Rexx ctl_type,Rexx ctl_cmd)
	{
		if (raf == null) return Err(-1,true);
		return stream(streamName,ctl_type,ctl_cmd);
	}
	public Rexx stream(Rexx ctl_cmd)
	{
		Rexx sTemp;
		// D returns the last error in the descriptive format,
		// S returns it in the generic format
		if (raf == null) return Err(-1,true);
		sTemp = ctl_cmd.strip().left(ONE);
		sTemp = sTemp.upper();
		if (sTemp.OpEq(null,new Rexx('D')))
		{
			
			return Err(-2,true);
		}
		else if (sTemp.OpEq(null,new Rexx('S'))) return Err(-2,false);
		else return Err(1,true); // signal error out of boundary
	}

	public Rexx delete(Rexx fName)
	{
	Rexx sTemp=null;
	File f1=null;
	try{
		f1 = new File(fName.toString());
	} 
	catch (NullPointerException np01) { return Err(1,true); }
	
	if (f1.delete())
	{
		sTemp = Err(0,true);
	}
	else
	{	sTemp = Err(3,true);	}
	return sTemp;
	}

	public Rexx rename(Rexx fName1,Rexx fName2)
	{
		File f1=null,f2=null;
		Rexx sTemp = null;
		// an existing target is never overwritten
		boolean exists=false,canwrite=false;
		try {
			f1 = new File(fName1.toString());
			f2 = new File(fName2.toString());
		}
		catch (NullPointerException np01) { return Err(1,true); }
		exists = f1.exists();
		if (exists) {
	    	if (f2.exists()) {
			    return Err(6,true);
			} else {
				canwrite = f1.renameTo(f2);
			}
		} else return Err(3,true);
		if (canwrite)
		{	sTemp = Err(0,true);	}
		else
		{	sTemp = Err(7,true);	}
		return sTemp;
	}

	public Rexx mkdir(Rexx dirName) {
		File f1=null;
		Rexx sTemp = null;
		boolean canmake = false;
		try {
			f1 = new File(dirName.toString());
		}
		catch (NullPointerException np01) { return Err(1,true); }
		canmake = f1.mkdir();
		if (canmake)
		{	sTemp = Err(0,true);	}
		else
		{	sTemp = Err(7,true);	}
		return sTemp;
	}

	public Rexx mkdirs(Rexx dirName) {
		File f1=null;
		Rexx sTemp = null;
		boolean canmake = false;
		try {
			f1 = new File(dirName.toString());
		}
		catch (NullPointerException np01) { return Err(1,true); }
		canmake = f1.mkdirs();
		if (canmake)
		{	sTemp = Err(0,true);	}
		else
		{	sTemp = Err(7,true);	}
		return sTemp;
	}

	public Rexx[] StringArrayToRexxArray(String[] strings) {
		int i=0,errfire = 0;
		Rexx[] retVals = new Rexx[1];
		retVals[0] = Err(9,true);
		if (strings == null) return retVals;
		try {
			if (new Rexx(strings[0]).OpEq(null,EMPTY)) return retVals;
		} catch (ArrayIndexOutOfBoundsException aiob) {
			retVals[0] = Err(10,true);
			return retVals;
		}
		// count the entries up to the first null or the end of the array
		try {
			boolean first = true;
			while (true) {
				if (first) first = false;
				else {
					if (strings[i] == null | errfire == 1) break;
				}
				++i;
			}
		} catch (ArrayIndexOutOfBoundsException aiob) {
			errfire = 1;
		}
		retVals = toRexxArray(strings,i);
		return retVals;
	}

	private Rexx[] toRexxArray(String[] temp,int last) {
		int i=0;
		Rexx[] retRexx = new Rexx[last];
		if (last == 1) {
			retRexx[0] = new Rexx(temp[0]);
		} else {
			last -= 1;
			for (i=0; i <= last; i++) retRexx[i] = new Rexx(temp[i]);
		}
		return retRexx;
	}

	/**
	 * The properties() method has no analogue in the REXX documents.
	 * It returns four flags from the file system on the local machine:
	 * f (file), d (directory), r (readable) and w (writable), each
	 * replaced by - when it does not apply.
	 */
	public Rexx properties(Rexx fName) {
		File f1=null; // file or directory
		Rexx properties = null;
		boolean writable = false,readable = false,isDirectory = false,isFile =
		false;
		try {
			f1 = new File(fName.toString()); // now get our object
			isFile = f1.isFile();
			if (isFile)
				properties = new Rexx('f');
			else
				properties = MINUS;
			isDirectory = f1.isDirectory();
			if (isDirectory) properties = properties.OpCc(null,new Rexx('d'));
			else properties = properties.OpCc(null,MINUS);
			readable = f1.canRead();
			if (readable) properties = properties.OpCc(null,new Rexx('r'));
			else properties = properties.OpCc(null,MINUS);
			writable = f1.canWrite();
			if (writable) properties = properties.OpCc(null,new Rexx('w'));
			else properties = properties.OpCc(null,MINUS);
		} catch (NullPointerException nfe) { 
			return Err(3,true);
		}
		return properties;
	}

	// When separate cursors are kept, moves the file pointer to the read cursor
	// (true) or to the write cursor (false) if the last operation was the other kind.
	private Rexx synch(boolean read) {
		if (!rwCursor) return Err(0,true);
		if (read) 
		{
			if (!lastWasRead) 
			{
				try 
				{
					if (readCursor == -1) return Err(5,true); // wrong access mode
					raf.seek(readCursor - 1);
			  	} 
			  	catch (IOException ioe) {
					try
					{
						raf.close();
						raf = null;
					} 
					catch (IOException ioe2) {
						raf = null;
					}
					return Err(2,true);
				}
		    }
		} 
		else 
		{
			if (lastWasRead) 
			{
				try 
				{
					if (writeCursor == -1) return Err(5,true);
					raf.seek(writeCursor - 1);
			  	} 
			  	catch (IOException ioe) {
					try
					{
						raf.close();
						raf = null;
					} 
					catch (IOException ioe2) {
						raf = null;
					}
					return Err(2,true);
				}
			}
		}
		return Err(0,true);
	}

	public Rexx chars(Rexx fName)
	{
		Rexx sTemp;
		sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
		if (sTemp.OpEq(null,new Rexx(readyText)))
		{
			sTemp = chars();
		}
		else
		{
			return sTemp;
		}
		return sTemp;
	}

	public Rexx chars()
	{
		Rexx sTemp=null;
		if (raf == null) {
			try {
				int avail = consoleIn.available();
				return new Rexx(avail);
  			} catch (IOException ioe) { return ZERO; } }
		if (readCursor == -1)
		{
			return Err(7,true);
			}
		else
		{
			try
			{
				if (writeCursor > -1)
				{
					sTemp = synch(true);
					if (sTemp.OpNotEq(null,new Rexx(readyText)))
					{
						return sTemp;
					}
					else
					{
						lastWasRead = true;
					}
				}
				return new Rexx(raf.length() - readCursor + 1);
			}
			catch (IOException ioe ) { try
            							{
            							raf.close();
            							raf = null;
										return Err(2,true);
		            					}
            				catch (IOException ioe2) { raf = null;
							               			 return Err(2,true); }
            				}
		}
	}

	public Rexx lines(Rexx fName)
	{
		Rexx sTemp=null;
		// make sure that the stream is open
		sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
	    if (sTemp.OpNotEq(null,new Rexx(readyText)))
		{
			return sTemp;
		}
		else
		{
			sTemp = lines();
		}
		return sTemp;
	}

	public Rexx lines()
	{
		Rexx sTemp=null;
		// 1 if any characters remain, 0 if none, otherwise the error text
	   sTemp = chars();
	   if (sTemp.datatype(new Rexx(numericType)).OpEq(null,ONE))
	   {
	   	if (sTemp.OpNotEq(null,ZERO))
	   		sTemp = ONE;
	   	else
	   		sTemp = ZERO;
	   }
       return sTemp;
	}

	public Rexx charin(Rexx fName)
	{
		int temp = 0;
		Rexx sTemp=null;
		sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
		if (sTemp.OpNotEq(null,new Rexx(readyText)))
		{
			return sTemp;
		}
		try
		{
			if (readCursor == -1)
			{
				return Err(7,true);
				}
			else
			{
				if (writeCursor > -1)
				{
					sTemp = synch(true);
					if (sTemp.OpNotEq(null,new Rexx(readyText))) return sTemp;
				}
				temp = raf.read();
				if (temp == -1) return Err(4,true);
				readCursor++;
				lastWasRead = true;
				return new Rexx((char) temp);
			}
		}
		catch (IOException ioe ) { try
            						 {
            						 raf.close();
            						 raf = null;
									 return Err(2,true);
		            				 }
            			catch (IOException ioe2) { raf = null;
							           		      return Err(2,true); }
						 }
	}

	public Rexx charin() 
	{
		int temp = 0;
		Rexx sTemp=null;
		if (raf == null) {
			try {
				return new Rexx((char) consoleIn.readByte());
			} catch (IOException ioe) { return Err(2,true); }
		}
		try
		{
			if (readCursor == -1)
			{
				return Err(7,true);
				}
			else
			{
				if (writeCursor > -1)
				{
					sTemp = synch(true);
					if (sTemp.OpNotEq(null,new Rexx(readyText))) return sTemp;
				}
				temp = raf.read();
				if (temp == -1) return Err(4,true);
				readCursor++;
				lastWasRead = true;
				return new Rexx((char) temp);
			}
		}
		catch (IOException ioe ) { try
            						 {
            						 raf.close();
            						 raf = null;
									 return Err(2,true);
		            				 }
            			catch (IOException ioe2) { raf = null;
							           		      return Err(2,true); }
						 }

	}

	public Rexx charin(Rexx fName,long start,int chars)
	{
		Rexx sTemp=null;
		sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
		if (sTemp.OpNotEq(null,new Rexx(readyText)))
		{
			return sTemp;
		}
		return charin(start,chars);
	}

	public Rexx charin(long start,int chars)
	{
		Rexx sTemp=null,rTemp=null;
		byte[] byar;
		if (raf == null) return Err(-1,true);
		if (readCursor == -1) return Err(7,true);
		if (start < 0 | chars < 0) return Err(1,true);
		byar = new byte[chars];
		if (start != 0) {
			if (writeCursor > -1) {
				sTemp = synch(true);
				if (sTemp.OpNotEq(null,new Rexx(readyText))) return sTemp;
			}
			if (rwCursor) {
				sTemp = stream(new Rexx(defaultCommand),new Rexx("rseek =" + start));
				if (sTemp.datatype(new Rexx(numericType)).OpNotEq(null,ONE)) return sTemp;
			} else {
				sTemp = stream(new Rexx(defaultCommand),new Rexx(seekPrefix + start));
				if (sTemp.datatype(new Rexx(numericType)).OpNotEq(null,ONE)) return sTemp;
			}
		}
		try
		{
			int n = raf.read(byar,0,chars);
			if (n == -1) return Err(4,true);
			rTemp = new Rexx(new String(byar,0,0,n));
			readCursor = new Rexx(readCursor).OpAdd(null,rTemp.length()).tolong();
			lastWasRead = true;
		}
		catch (IOException ioe ) { try
            						 {
            						 raf.close();
            						 raf = null;
									 return Err(2,true);
		            				 }
            			catch (IOException ioe2) { raf = null;
							   					   return Err(2,true); }
						 }
		return rTemp;
	}

	public Rexx linein(Rexx fName,int ctl_seek,int start)
	{
		Rexx s=null,ln;
		int l=0;
		s = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
		if (s.OpNotEq(null,new Rexx(readyText)))
		{
			return s;
		}
		if (!(ctl_seek == 0 | ctl_seek == 1) | !(start == 0 | start == 1)) return Err(1,true);
		if (raf == null) return Err(-1,true);
		if (ctl_seek == 0)
		{
			if (rwCursor) { s = stream(new Rexx(defaultCommand),new Rexx(rseekZeroCommand)); }
			else { s = stream(new Rexx(defaultCommand),new Rexx(seekZeroCommand)); }
			if (s.datatype(new Rexx(numericType)).OpEq(null,ZERO)) return s;
 		}
		if (start == 0)
		{
			return new Rexx("");
		}
		// now get the line
		if (raf == null) {
			try {
				return new Rexx(consoleIn.readLine());
			} catch (IOException ioe) { return Err(2,true); } }
		if (readCursor == -1) return Err(7,true);
		else
		{
			try
			{
				if (writeCursor > -1)
				{
					s = synch(true);
					if (s.OpNotEq(null,new Rexx(readyText))) return s;
				}
				String line = raf.readLine();
				if (line == null) return Err(4,true); // no line left
				ln = new Rexx(line);
				l = ln.length().toint();
				// readLine takes CR LF as one terminator: follow the file pointer
				readCursor = raf.getFilePointer() + 1;
				lastWasRead = true;
			} catch (IOException ioe) {
				try {
					raf.close();
					raf = null;
					return Err(2,true);
				} catch (IOException ioe2) {
					raf = null;
					return Err(2,true);
				}
			}
			if (l == 0) {
				// found a blank line
				return new Rexx("");
			}
			// drop a trailing carriage return
			if ((ln.right(ONE)).c2d().OpEq(null,CR)) {
				ln = ln.left(new Rexx(l-1));
				return ln;
			} else {
				return ln;
			}
		}
	}
	
	public Rexx linein(int ctl_seek,int start)
	{
		Rexx s=null,ln;
		int l=0;
		if (!(ctl_seek == 0 | ctl_seek == 1) | !(start == 0 | start == 1)) return Err(1,true);
		if (raf == null) return Err(-1,true);
		if (ctl_seek == 0)
		{
			if (rwCursor) { s = stream(new Rexx(defaultCommand),new Rexx(rseekZeroCommand)); }
			else { s = stream(new Rexx(defaultCommand),new Rexx(seekZeroCommand)); }
			if (s.datatype(new Rexx(numericType)).OpEq(null,ZERO)) return s;
 		}
		if (start == 0)
		{
			return new Rexx("");
		}
		// now get the line
		if (raf == null) {
			try {
				return new Rexx(consoleIn.readLine());
			} catch (IOException ioe) { return Err(2,true); } }
		if (readCursor == -1) return Err(7,true);
		else
		{
			try
			{
				if (writeCursor > -1)
				{
					s = synch(true);
					if (s.OpNotEq(null,new Rexx(readyText))) return s;
				}
				String line = raf.readLine();
				if (line == null) return Err(4,true); // no line left
				ln = new Rexx(line);
				l = ln.length().toint();
				// readLine takes CR LF as one terminator: follow the file pointer
				readCursor = raf.getFilePointer() + 1;
				lastWasRead = true;
			} catch (IOException ioe) {
				try {
					raf.close();
					raf = null;
					return Err(2,true);
				} catch (IOException ioe2) {
					raf = null;
					return Err(2,true);
				}
			}
			if (l == 0) {
				// found a blank line
				return new Rexx("");
			}
			// drop a trailing carriage return
			if ((ln.right(ONE)).c2d().OpEq(null,CR)) {
				ln = ln.left(new Rexx(l-1));
				return ln;
			} else {
				return ln;
			}
		}
	}

	public Rexx linein()
	{
		Rexx s=null,ln;
		int l=0;
		// now get the line
			if (raf == null) {
				try {
					String line = consoleIn.readLine();
					if (line == null) return Err(4,true); // no line left
					return new Rexx(line);
				} catch (IOException ioe) { return Err(2,true); } }
			 if (readCursor == -1) return Err(7,true);
			 else
			 {
				try
				{
				if (writeCursor > -1)
				 {
					 s = synch(true);
					 if (s.OpNotEq(null,new Rexx(readyText))) return s;
				  }
				String line = raf.readLine();
				if (line == null) return Err(4,true); // no line left
				ln = new Rexx(line);
				l = ln.length().toint();
				// readLine takes CR LF as one terminator: follow the file pointer
				readCursor = raf.getFilePointer() + 1;
				lastWasRead = true;
			    } catch (IOException ioe) {
				try {
					raf.close();
					raf = null;
				    return Err(2,true);
				    } catch (IOException ioe2) {
					raf = null;
					return Err(2,true);
				}
				}
			if (l == 0) {
				return new Rexx("");
			}
			// drop a trailing carriage return
			if ((ln.right(ONE)).c2d().OpEq(null,CR)) {
				ln = ln.left(new Rexx(l-1));
				return ln;
			} else {
				return ln;
				}
			}
		}
	
	public Rexx linein(Rexx fName)
	{
		Rexx s,ln;
		int l=0;
        s = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
	    if (s.OpNotEq(null,new Rexx(readyText)))
		{
			return s;
		}
		// now get the line
			if (readCursor == -1) return Err(7,true);
			else
			{
			try
				{
			 if (writeCursor > -1)
			   {
				s = synch(true);
				if (s.OpNotEq(null,new Rexx(readyText))) return s;
			   }
				String line = raf.readLine();
				if (line == null) return Err(4,true); // no line left
				ln = new Rexx(line);
				l = ln.length().toint();
				// readLine takes CR LF as one terminator: follow the file pointer
				readCursor = raf.getFilePointer() + 1;
				lastWasRead = true;
			    } catch (IOException ioe) {
				try {
					raf.close();
					raf = null;
				    return Err(2,true);
				    } catch (IOException ioe2) {
					raf = null;
					return Err(2,true);
				}
				}
			if (l == 0) {
				return new Rexx("");
			}
			// drop a trailing carriage return
			if ((ln.right(ONE)).c2d().OpEq(null,CR)) {
				ln = ln.left(new Rexx(l-1));
				return ln;
			} else {
				return ln;
				}
			}
		}
	
	public Rexx charout(Rexx val,long start)
	{
	Rexx sTemp=null;
	if (raf == null) return Err(-1,true);
	if (writeCursor == -1) return Err(7,true);
	if (start < 0) return Err(1,true); // syntax error
	if (val == null) val = new Rexx("");
	if (readCursor != -1)
	{
		sTemp = synch(false);
		if (sTemp.OpNotEq(null,new Rexx(readyText))) return sTemp;
	}

	String text = val.toString();
	if (start != 0) {
		if (rwCursor) {
			sTemp = stream(new Rexx(defaultCommand),new Rexx(writeSeekPrefix + start));
			if (sTemp.datatype(new Rexx(numericType)).OpNotEq(null,ONE)) return sTemp;
		} else {
			sTemp = stream(new Rexx(defaultCommand),new Rexx(seekPrefix + start));
			if (sTemp.datatype(new Rexx(numericType)).OpNotEq(null,ONE)) return sTemp;
		}
	}
	try
		{
		raf.writeBytes(text);
        if (rwCursor) writeCursor += text.length(); else
		// -2 marks a stream opened for append without separate cursors,
		// where the read cursor follows the writes
		if (writeCursor == -2) {
			readCursor += text.length();
		} else writeCursor += text.length();
		lastWasRead = false;
		}
		catch (IOException ioe ) { try
            						 {
            						 raf.close();
            						 raf = null;
									 return Err(2,true);
		            				 }
            			catch (IOException ioe2) { raf = null;
							           			 return Err(2,true); }
						 }
	return Err(0,true);
}



	public Rexx charout(Rexx val)
	{
	Rexx sTemp=null;
	if (val == null) return Err(0,true);
	if (raf == null) {
		try {
			consoleOut.writeBytes(val.toString());
			consoleOut.flush();
  			return Err(0,true);
		} catch (IOException ioe) { return Err(7,true); } }
	if (raf == null) return Err(-1,true);
	if (writeCursor == -1) return Err(7,true);
	if (val == null) val = new Rexx("");
	if (readCursor != -1)
	{
		sTemp = synch(false);
		if (sTemp.OpNotEq(null,new Rexx(readyText))) return sTemp;
	}

	String text = val.toString();
	try
		{
		raf.writeBytes(text);
        if (rwCursor) writeCursor += text.length(); else
		// -2 marks a stream opened for append without separate cursors,
		// where the read cursor follows the writes
		if (writeCursor == -2) {
			readCursor += text.length();
		} else writeCursor += text.length();
		lastWasRead = false;
		}
		catch (IOException ioe ) { try
            						 {
            						 raf.close();
            						 raf = null;
									 return Err(2,true);
		            				 }
            			catch (IOException ioe2) { raf = null;
							           			 return Err(2,true); }
						 }
	return Err(0,true);
}
	public Rexx charout(Rexx fName,Rexx val)
	{
		Rexx sTemp=null;
		sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
		if (sTemp.OpNotEq(null,new Rexx(readyText))) {
			return sTemp;
		} else {
			return charout(val);
		}
	}
	public Rexx charout(Rexx fName,Rexx val,long start)
	{
	Rexx sTemp=null;
	sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
	if (sTemp.OpNotEq(null,new Rexx(readyText))) {
		return sTemp;
	} else {
		return charout(val,start);
	}
}
	public Rexx lineout(Rexx val)
{
	Rexx sTemp=null;

	// without an open file the line goes to the console
			if (raf == null) {
				try {
					consoleOut.writeBytes(val.OpCc(null,newline).toString());
					consoleOut.flush();
				} catch (IOException ioe) { return Err(7,true); }
  				return Err(0,true); }
            if (writeCursor == -1) return Err(7,true);
			if (val == null) val = new Rexx("");
			if (readCursor != -1)
			{
				sTemp = synch(false);
				if (sTemp.OpNotEq(null,new Rexx(readyText))) return sTemp;
			}
			String text = val.OpCc(null,newline).toString();
			try
				{
			    raf.writeBytes(text);
				if (rwCursor) writeCursor += text.length(); else
				// -2 marks a stream opened for append without separate cursors,
				// where the read cursor follows the writes
				if (writeCursor == -2) {
					readCursor += text.length();
				} else writeCursor += text.length();
				lastWasRead = false;
				}
				catch (IOException ioe ) { try
            						  {
            						  raf.close();
            						  raf = null;
									  return Err(2,true);
		            				  }
            			 catch (IOException ioe2) { raf = null;
									   		  		return Err(2,true); }
						 }
				return Err(0,true);
			}

	public Rexx lineout(Rexx val,long start)
	{
	Rexx sTemp = null;
			if (raf == null) return Err(-1,true);
            if (writeCursor == -1) return Err(7,true);
			if (!(start >= 0)) return Err(1,true);
			if (val == null) val = new Rexx("");

			if (readCursor != -1)
			{
				sTemp = synch(false);
				if (sTemp.OpNotEq(null,new Rexx(readyText))) return sTemp;
			}
			if (start != 0) {
				if (rwCursor) {
					sTemp = stream(new Rexx(defaultCommand),new Rexx(writeSeekPrefix + start));
					if (sTemp.datatype(new Rexx(numericType)).OpNotEq(null,ONE)) return sTemp;
				} else {
					sTemp = stream(new Rexx(defaultCommand),new Rexx(seekPrefix + start));
				}
				if (sTemp.datatype(new Rexx(numericType)).OpNotEq(null,ONE)) return sTemp;
			}
			String text = val.OpCc(null,newline).toString();
			try
				{
			    raf.writeBytes(text);
				if (rwCursor) writeCursor += text.length(); else
				// -2 marks a stream opened for append without separate cursors,
				// where the read cursor follows the writes
				if (writeCursor == -2) {
					readCursor += text.length();
				} else writeCursor += text.length();
				lastWasRead = false;
				}
				catch (IOException ioe ) { try
            						  {
            						  raf.close();
            						  raf = null;
									  return Err(2,true);
		            				  }
            			 catch (IOException ioe2) { raf = null;
							           		 		return Err(2,true); }
						 }
				return Err(0,true);
			}

	public Rexx lineout(Rexx fName,Rexx val,long start)
	{
		Rexx sTemp=null;

	    sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
	    if (sTemp.OpNotEq(null,new Rexx(readyText)))
		{
			return sTemp;
		}
		return lineout(val,start);
    }
    public Rexx lineout(Rexx fName,Rexx val)
    {
		Rexx sTemp = null;
		sTemp = stream(fName,new Rexx(defaultCommand),new Rexx(defaultOpen));
	    if (sTemp.OpNotEq(null,new Rexx(readyText)))
		{
			return sTemp;
		}
		 return lineout(val);
    }
}
