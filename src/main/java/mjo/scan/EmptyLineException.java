/*
 * An InvalidDataFormException for a line with no tokens, always with the cause text "empty line".
 */
package mjo.scan;

public class EmptyLineException extends InvalidDataFormException {
	
	public EmptyLineException(String causeFile, int causeLine) {
		super("empty line", causeFile, causeLine);
		
	}
	
	

}
