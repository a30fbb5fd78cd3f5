/*
 * Carries a bad line's cause text, file name and line number as separate fields and also joins
 * them into the IOException message, for example "invalid data format is found at 3 data.txt".
 */
package mjo.scan;

import java.io.IOException;

public class InvalidDataFormException extends IOException {

	protected String causeString;
	protected String causeFile;
	protected int causeLine;
	
	public InvalidDataFormException(String causeString , String causeFile, int causeLine) {
		
		super (causeString + " is found at "+causeLine+" "+causeFile);
		this.causeString = causeString;
		this.causeFile = causeFile;
		this.causeLine = causeLine;
	}
	
	
	public String getCauseString(){
		return causeString;
	}
	
	
	public String getCauseFileName(){
		return causeFile;
	}
	
	public int getCauseLine(){
		return causeLine;
	}

}
