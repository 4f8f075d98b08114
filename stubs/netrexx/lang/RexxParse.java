// Stand-in for the NetRexx runtime's RexxParse class (the runtime is not served
// by any registry reachable here). Written for what RXFile calls and no more.
package netrexx.lang;

public class RexxParse
{
	/**
	*	Parses source by words, as REXX does with an empty template: each
	*	variable but the last takes the next blank-delimited word, the last
	*	takes the rest after the blank that ends the word before it.
	*/
	public static void parse(Rexx source,char[] template,Rexx[] vars) {
		// Any non-empty template throws here, whereas NetRexx parsing also handles literal
		// patterns and positions.
		if (template.length != 0) throw new UnsupportedOperationException("only word parsing");
		String s = source.toString();
		int pos = 0;
		for (int i = 0; i < vars.length - 1; i++) {
			while (pos < s.length() && s.charAt(pos) == ' ') pos++;
			int end = s.indexOf(' ',pos);
			if (end < 0) end = s.length();
			vars[i] = new Rexx(s.substring(pos,end));
			pos = Math.min(end + 1,s.length());
		}
		if (vars.length > 0) vars[vars.length - 1] = new Rexx(s.substring(pos));
	}
}
