/*
 * Runs JUnit 5 checks on RXFile, with each test building its own instance and files in a fresh
 * temporary folder. Calls take and return Rexx values, and results are compared as text against
 * status words such as READY:, NOTREADY:, ILLEGAL: and SYNTAX ERROR:. Once a file has been named,
 * calls without a name act on that stream, so the order of calls inside a test carries state from
 * one assertion to the next. Positions in the expected values count from 1.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RXFileTest
{
	/**
	 * JUnit injects a new folder for every test and deletes it afterwards, so tests can reuse
	 * names such as a.txt.
	 */
	@TempDir Path dir;

	private static final Rexx C = new Rexx("command");

	private static Rexx r(Object o) { return new Rexx(o.toString()); }

	/**
	 * Compares text because the Rexx stub does not override equals, so assertEquals on two Rexx
	 * objects would test identity.
	 */
	private static void same(String expected,Rexx actual) { assertEquals(expected,actual.toString()); }

	private Path file(String name,String content) throws Exception {
		Path p = dir.resolve(name);
		Files.writeString(p,content);
		return p;
	}

	/**
	 * setparms(false,0) chooses one cursor shared by reads and writes (true gives the separate
	 * rseek and wseek cursors) and mode 0, under which written lines end with a lone LF.
	 */
	private RXFile lf() {
		RXFile rx = new RXFile();
		rx.setparms(false,0);
		return rx;
	}

	@Test
	public void openQueryClose() throws Exception {
		Path f = file("a.txt","abc\n");
		RXFile rx = new RXFile();
		same("READY:",rx.stream(r(f),C,r("open read")));
		same("4",rx.stream(r(f),C,r("query size")));
		same(f.toAbsolutePath().toString(),rx.stream(r(f),C,r("query exists")));
		same(String.valueOf(f.toFile().lastModified()),rx.stream(r(f),C,r("query datetime")));
		same("READY:",rx.stream(r(f),C,r("close")));
		same("READY:",rx.stream(r(f),C,r("open write")));
		same("READY:",rx.stream(r(f),C,r("open")));
		same("SYNTAX ERROR:",rx.stream(r(f),C,r("query colour")));
		same("SYNTAX ERROR:",rx.stream(r(f),r("xyz"),r("open")));
		// A missing file is expected to answer NOTREADY:110, the same code that delete and rename
		// give later.
		same("NOTREADY:110",rx.stream(r(dir.resolve("missing")),C,r("query size")));
		same("abc",new RXFile(r(f),C,r("open read")).linein());
		Path g = dir.resolve("b.txt");
		same("READY:",new RXFile(r(g)).lineout(r("x")));
		// With no setparms call, the expected terminator is the platform separator rather than the
		// LF chosen in lf.
		assertEquals("x" + System.lineSeparator(),Files.readString(g));
	}

	@Test
	public void seekMovesTheCursor() throws Exception {
		Path f = file("a.txt","0123456789");
		RXFile rx = lf();
		rx.stream(r(f),C,r("open read"));
		// The =5 lands on the fifth character, 4, and charin moves the cursor to 6. From there +2
		// gives 8 and -3 gives 5.
		same("5",rx.stream(C,r("seek =5")));
		same("4",rx.charin());
		same("8",rx.stream(C,r("seek +2")));
		same("5",rx.stream(C,r("seek -3")));
		// The < form counts back from one past the end: 10 characters give 11, and 11 - 2 = 9, the
		// character 8.
		same("9",rx.stream(C,r("seek <2")));
		same("8",rx.charin());
		same("ILLEGAL:WRONG ACCESS MODE",rx.stream(C,r("rseek =1")));
		same("ILLEGAL:WRONG ACCESS MODE",rx.stream(C,r("wseek =1")));
	}

	@Test
	public void seekIsClampedToTheEnds() throws Exception {
		Path f = file("a.txt","0123456789");
		RXFile rx = lf();
		rx.stream(r(f),C,r("open read"));
		// Targets are clamped to 1 and to 11, one past the last of the 10 characters, whatever the
		// amount.
		same("11",rx.stream(C,r("seek =99")));
		same("11",rx.stream(C,r("seek +5")));
		same("1",rx.stream(C,r("seek -99")));
		same("1",rx.stream(C,r("seek <99")));
		same("SYNTAX ERROR:",rx.stream(C,r("seek 5")));
	}

	@Test
	public void separateCursorsMoveApart() throws Exception {
		Path f = file("a.txt","one\ntwo\n");
		RXFile rx = new RXFile();
		rx.setparms(true,0);
		rx.stream(r(f),C,r("open"));
		// The 8 bytes of one and two with their LFs put <0 at 9, just past the second line.
		same("9",rx.stream(C,r("wseek <0")));
		same("5",rx.stream(C,r("rseek =5")));
		// Writing at 9 leaves the read cursor at 5, so the next reads give two and then the
		// appended three.
		same("READY:",rx.lineout(r("three")));
		same("two",rx.linein());
		same("three",rx.linein());
		same("1",rx.stream(C,r("rseek -99")));
		same("one",rx.linein());
	}

	@Test
	public void lineoutWritesLines() throws Exception {
		Path f = dir.resolve("out.txt");
		RXFile rx = lf();
		same("READY:",rx.lineout(r(f),r("one")));
		same("READY:",rx.lineout(r("two")));
		// The number is a character position. one plus LF fills 1 to 4, two fills 5 to 8, TWO at 5
		// overwrites it, and three is placed at 9, right after.
		same("READY:",rx.lineout(r("TWO"),5));
		same("READY:",rx.lineout(r(f),r("three"),9));
		assertEquals("one\nTWO\nthree\n",Files.readString(f));
		rx.stream(r(f),C,r("close"));
		rx.stream(r(f),C,r("open read"));
		same("ILLEGAL:CANT ACCESS TARGET",rx.lineout(r("four")));
	}

	@Test
	public void newlineModesWriteTheirTerminators() throws Exception {
		// Modes 0, 1 and 2 end a line with LF, CRLF and CR.
		String[] expected = { "a\n", "a\r\n", "a\r" };
		for (int mode = 0; mode < 3; mode++) {
			Path f = dir.resolve("nl" + mode);
			RXFile rx = new RXFile();
			rx.setparms(false,mode);
			rx.lineout(r(f),r("a"));
			rx.stream(r(f),C,r("close"));
			assertEquals(expected[mode],Files.readString(f));
		}
	}

	@Test
	public void lineinFollowsCrLfLines() throws Exception {
		Path f = dir.resolve("crlf.txt");
		RXFile rx = new RXFile();
		rx.setparms(false,1);
		rx.lineout(r(f),r("one"));
		rx.lineout(r(f),r("two"));
		rx.lineout(r(f),r("three"));
		rx.stream(r(f),C,r("close"));
		// Reads while lines answers 1, and the CRLF ends are expected to be stripped from each
		// line.
		List<String> got = new ArrayList<String>();
		while (rx.lines(r(f)).OpEq(null,new Rexx(1))) got.add(rx.linein(r(f)).toString());
		assertEquals(Arrays.asList("one","two","three"),got);
		rx.stream(C,r("seek =1"));
		same("one",rx.linein());
		// The three lines with CRLF make 5 + 5 + 7 = 17 bytes, so 12 remain after the first 5 are
		// read.
		same("12",rx.chars());
	}

	@Test
	public void lineinReadsLines() throws Exception {
		Path f = file("in.txt","one\ntwo\nthree\n");
		RXFile rx = lf();
		same("one",rx.linein(r(f)));
		// One of three lines has been read, yet lines answers 1 rather than 2: a flag that more
		// remain, not a count.
		same("1",rx.lines(r(f)));
		same("two",rx.linein());
		// Position 0 is expected to return to the first line, both here and in the count-0 call
		// below, which reads nothing yet sends the next linein back to one.
		same("one",rx.linein(r(f),0,1));
		same("two",rx.linein(1,1));
		same("",rx.linein(0,0));
		same("one",rx.linein());
		same("two",rx.linein());
		same("three",rx.linein());
		same("0",rx.lines());
		same("NOTREADY:EOF",rx.linein());
		same("SYNTAX ERROR:",rx.linein(r(f),2,1));
		same("SYNTAX ERROR:",rx.linein(0,5));
	}

	@Test
	public void accessModesRefuseTheOtherDirection() throws Exception {
		Path f = file("a.txt","abc\n");
		RXFile rx = lf();
		rx.stream(r(f),C,r("open read"));
		same("ILLEGAL:CANT ACCESS TARGET",rx.charout(r("x")));
		rx.stream(r(f),C,r("close"));
		rx.stream(r(f),C,r("open write"));
		same("ILLEGAL:CANT ACCESS TARGET",rx.linein());
		same("ILLEGAL:CANT ACCESS TARGET",rx.charin());
		same("ILLEGAL:CANT ACCESS TARGET",rx.chars());
		assertEquals("abc\n",Files.readString(f));
	}

	@Test
	public void charoutWritesCharacters() throws Exception {
		Path f = dir.resolve("c.txt");
		RXFile rx = lf();
		same("READY:",rx.charout(r(f),r("ab")));
		same("READY:",rx.charout(r("cd")));
		// ab fills 1 and 2 and cd fills 3 and 4. X at 2 and Y at 4 then overwrite, giving aXcY.
		same("READY:",rx.charout(r("X"),2));
		same("READY:",rx.charout(r(f),r("Y"),4));
		assertEquals("aXcY",Files.readString(f));
		same("SYNTAX ERROR:",rx.charout(r("z"),-1));
	}

	@Test
	public void charinReadsCharacters() throws Exception {
		Path f = file("c.txt","oNE\nTWO\n");
		RXFile rx = lf();
		same("o",rx.charin(r(f)));
		same("N",rx.charin());
		same("6",rx.chars(r(f)));
		same("TWO",rx.charin(r(f),5,3));
		// Reading TWO left the cursor at 8. Position 1 jumps back, and after oNE 5 of the 8
		// characters remain.
		same("oNE",rx.charin(1,3));
		same("5",rx.chars());
		// Asking for 10 characters when 4 remain returns just those 4.
		same("TWO\n",rx.charin(5,10));
		same("0",rx.chars());
		same("NOTREADY:EOF",rx.charin(0,1));
		rx.stream(C,r("seek <0"));
		same("NOTREADY:EOF",rx.charin());
	}

	@Test
	public void charinSeeksWithSeparateCursors() throws Exception {
		Path f = file("c.txt","oNE\nTWO\n");
		RXFile rx = new RXFile();
		rx.setparms(true,0);
		same("TWO\n",rx.charin(r(f),5,4));
		same("oNE",rx.charin(1,3));
		same("TWO",rx.charin(r(f),5,3));
	}

	@Test
	public void consoleWithNoFileOpen() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// No file is named, so reads come from the input stream and writes go to the output stream
		// passed here.
		RXFile rx = new RXFile(new ByteArrayInputStream("hello\nxyz".getBytes()),out);
		rx.setparms(false,0);
		same("hello",rx.linein());
		same("x",rx.charin());
		same("2",rx.chars());
		same("READY:",rx.lineout(r("out")));
		same("READY:",rx.charout(r("!")));
		// lineout adds the LF of mode 0, while charout adds nothing.
		assertEquals("out\n!",out.toString());
		ByteArrayOutputStream out2 = new ByteArrayOutputStream();
		rx.attachtoinputstream(new ByteArrayInputStream("next\n".getBytes()));
		rx.attachtooutputstream(out2);
		same("next",rx.linein());
		same("NOTREADY:EOF",rx.linein());
		rx.charout(r("?"));
		assertEquals("?",out2.toString());
	}

	@Test
	public void platformParameters() throws Exception {
		RXFile rx = new RXFile();
		same("READY:",rx.setparms(false,0));
		// getparms shows the cursor flag as 0 or 1, followed by the newline mode.
		same("00",rx.getparms());
		same("READY:",rx.setparms(false,1));
		same("01",rx.getparms());
		same("READY:",rx.setparms(true,2));
		same("12",rx.getparms());
		rx.stream(r(file("a.txt","x")),C,r("open"));
		// Once a file is open the parameters are frozen, and the earlier 12 stays.
		same("ILLEGAL:ALREADY INIT",rx.setparms(false,0));
		same("12",rx.getparms());
	}

	@Test
	public void namedCursors() {
		RXFile rx = new RXFile();
		same("READY:",rx.addcursor(r("top"),5));
		same("READY:",rx.addcursor(r("end"),9));
		same("5",rx.getcursor(r("top")));
		same("READY:",rx.delcursor(r("top")));
		same("Error: no such cursor.",rx.getcursor(r("top")));
		same("9",rx.getcursor(r("end")));
		rx.addcursor(r("top"),1);
		same("READY:",rx.delallcursors());
		same("Error: no such cursor.",rx.getcursor(r("top")));
		same("Error: no such cursor.",rx.getcursor(r("end")));
		same("SYNTAX ERROR:",rx.addcursor(r(""),1));
		same("SYNTAX ERROR:",rx.addcursor(r("x"),-1));
		same("SYNTAX ERROR:",rx.getcursor(r("")));
	}

	@Test
	public void filesAndFolders() throws Exception {
		RXFile rx = new RXFile();
		same("READY:",rx.mkdir(r(dir.resolve("a"))));
		assertTrue(Files.isDirectory(dir.resolve("a")));
		same("ILLEGAL:CANT ACCESS TARGET",rx.mkdir(r(dir.resolve("a"))));
		same("READY:",rx.mkdirs(r(dir.resolve("b/c/d"))));
		assertTrue(Files.isDirectory(dir.resolve("b/c/d")));
		Path f = file("f.txt","x");
		Path g = dir.resolve("g.txt");
		same("READY:",rx.rename(r(f),r(g)));
		assertEquals("x",Files.readString(g));
		same("READY:",rx.delete(r(g)));
		assertTrue(!Files.exists(g));
		same("NOTREADY:110",rx.delete(r(g)));
		same("NOTREADY:110",rx.rename(r(g),r(f)));
		Path h = file("h.txt","h");
		file("i.txt","i");
		same("ILLEGAL:ALREADY EXISTS",rx.rename(r(h),r(dir.resolve("i.txt"))));
	}

	@Test
	public void listAFolder() throws Exception {
		RXFile rx = new RXFile();
		file("a","");
		file("b","");
		List<String> names = new ArrayList<String>();
		// filetree gives bare names in no set order, hence the sort.
		for (Rexx n : rx.filetree(r(dir))) names.add(n.toString());
		names.sort(null);
		assertEquals(Arrays.asList("a","b"),names);
		same("NOTREADY:NOSUCHDIRECTORY",rx.filetree(r(dir.resolve("none")))[0]);
		Files.createDirectory(dir.resolve("empty"));
		same("NOTREADY:DIRECTORYISEMPTY",rx.filetree(r(dir.resolve("empty")))[0]);
		Rexx[] got = rx.StringArrayToRexxArray(new String[] { "x", "y", null, "z" });
		// Conversion stops at the first null, so z after it is dropped.
		assertArrayEquals(new String[] { "x", "y" },Arrays.stream(got).map(Rexx::toString).toArray());
	}

	@Test
	public void properties() throws Exception {
		RXFile rx = new RXFile();
		File f = file("a","").toFile();
		same("f-" + (f.canRead() ? "r" : "-") + (f.canWrite() ? "w" : "-"),rx.properties(r(f)));
		// There are four places: f for a file, d for a folder, then r and w, each shown as - when
		// absent.
		same("-drw",rx.properties(r(dir)));
		same("----",rx.properties(r(dir.resolve("none"))));
	}

	@Test
	public void lastError() throws Exception {
		RXFile rx = lf();
		same("NOFILEOPEN:",rx.stream(r("D")));
		rx.charin(r(file("a","z")));
		same("NOTREADY:EOF",rx.charin());
		same("NOTREADY:EOF",rx.stream(r("D")));
		// s answers with the state word alone, while D also gives the EOF detail.
		same("NOTREADY:",rx.stream(r("s")));
		same("SYNTAX ERROR:",rx.stream(r("x")));
	}
}
