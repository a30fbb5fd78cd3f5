package mjo.scan;

/**
 * An empty line is reported as an invalid-data error, so a handler can catch it separately or
 * together with all other bad lines.
 */
public class EmptyLineException extends InvalidDataFormException {
	
	protected String causeString;
	protected String causeFile;
	protected int causeLine;
	public EmptyLineException(String informationObject, int causeLine) {
		super("empty line", informationObject, causeLine);
		
	}
	
	

}
