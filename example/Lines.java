/*
 * Drives one RXFile instance with calls that all name the same file, so the open stream and its
 * cursor carry over from each call to the next.
 */
import netrexx.lang.Rexx;

/**
*	Writes each word as a line of the file, reads the lines back from the
*	start and prints them, then prints the size of the file.
*	Usage: java -cp target/classes example/Lines.java FILE WORDS...
*/
public class Lines
{
	public static void main(String[] args)
	{
		RXFile rx = new RXFile();
		Rexx name = new Rexx(args[0]);
		for (int i = 1; i < args.length; i++) rx.lineout(name,new Rexx(args[i]));
		// Moves the cursor back to the first character after the writes; the reads then continue
		// while lines answers 1.
		rx.stream(name,new Rexx("command"),new Rexx("seek =1"));
		while (rx.lines(name).OpEq(null,new Rexx(1))) System.out.println(rx.linein(name));
		System.out.println("size: " + rx.stream(name,new Rexx("command"),new Rexx("query size")));
		rx.stream(name,new Rexx("command"),new Rexx("close"));
	}
}
