// Stand-in for the NetRexx runtime's Rexx class (the runtime is not served by
// any registry reachable here). Written for what RXFile calls and no more.
package netrexx.lang;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*	A string value with REXX operations.  A Rexx also serves as a stem:
*	its nodes are kept by key and start out holding the stem itself.
*/
public class Rexx
{
	/** One node of a stem. */
	public static class Node
	{
		public Rexx leaf;
	}

	private final String value;
	private Hashtable<String,Node> nodes;

	public Rexx(String s) { value = s == null ? "" : s; }
	public Rexx(char c) { value = String.valueOf(c); }
	public Rexx(int i) { value = String.valueOf(i); }
	public Rexx(long l) { value = String.valueOf(l); }

	public String toString() { return value; }
	public Rexx length() { return new Rexx(value.length()); }
	public Rexx upper() { return new Rexx(value.toUpperCase()); }

	// the first n characters, padded with blanks
	public Rexx left(Rexx n) {
		int len = n.toint();
		if (len <= value.length()) return new Rexx(value.substring(0,len));
		return new Rexx(value + " ".repeat(len - value.length()));
	}

	// the last n characters, padded with blanks
	public Rexx right(Rexx n) {
		int len = n.toint();
		if (len <= value.length()) return new Rexx(value.substring(value.length() - len));
		return new Rexx(" ".repeat(len - value.length()) + value);
	}

	// leading and trailing blanks removed
	public Rexx strip() {
		int b = 0, e = value.length();
		while (b < e && value.charAt(b) == ' ') b++;
		while (e > b && value.charAt(e - 1) == ' ') e--;
		return new Rexx(value.substring(b,e));
	}

	public char tochar() {
		if (value.length() != 1) throw new IllegalArgumentException("not a character: " + value);
		return value.charAt(0);
	}
	public long tolong() { return Long.parseLong(strip().toString()); }
	public int toint() { return Integer.parseInt(strip().toString()); }
	public Rexx c2d() { return new Rexx((int) tochar()); }

	// 1 if the value is of the type named by the first letter of type, else 0
	public Rexx datatype(Rexx type) {
		char t = type.strip().left(new Rexx(1)).upper().tochar();
		// Only the N option is handled here and any other letter throws, whereas NetRexx's
		// datatype also accepts options such as A, U, L, W and X.
		if (t != 'N') throw new IllegalArgumentException("datatype option: " + type);
		return new Rexx(isNumber() ? 1 : 0);
	}

	private boolean isNumber() {
		return value.matches(" *[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][+-]?[0-9]+)? *");
	}

	public Rexx OpCc(Object x,Rexx r) { return new Rexx(value + r.value); }
	/**
	 * Sums go through Long.parseLong, so an operand such as 1.5 throws NumberFormatException here,
	 * whereas NetRexx does decimal arithmetic.
	 */
	public Rexx OpAdd(Object x,Rexx r) { return new Rexx(tolong() + r.tolong()); }
	public Rexx OpSub(Object x,Rexx r) { return new Rexx(tolong() - r.tolong()); }

	// numeric comparison when both are numbers, else blanks at the ends are ignored
	public boolean OpEq(Object x,Rexx r) {
		if (isNumber() && r.isNumber())
			return new BigDecimal(strip().toString()).compareTo(new BigDecimal(r.strip().toString())) == 0;
		return strip().value.equals(r.strip().value);
	}
	public boolean OpNotEq(Object x,Rexx r) { return !OpEq(x,r); }

	// the node of key, made on first use
	public synchronized Node getnode(Rexx key) {
		if (nodes == null) nodes = new Hashtable<String,Node>();
		Node node = nodes.get(key.value);
		if (node == null) {
			node = new Node();
			node.leaf = this;
			nodes.put(key.value,node);
		}
		return node;
	}

	public synchronized boolean testnode(Rexx key) {
		return nodes != null && nodes.containsKey(key.value);
	}

	public synchronized Enumeration keys() {
		Vector<Rexx> keys = new Vector<Rexx>();
		if (nodes != null) for (String k : nodes.keySet()) keys.addElement(new Rexx(k));
		return keys.elements();
	}
}
