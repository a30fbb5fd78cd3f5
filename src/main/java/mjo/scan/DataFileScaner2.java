/*
 * Reads rows of numbers into the public values array, one row per process call, requiring every
 * row to match the column count of the first row with values. The syntax is reset so digits,
 * signs, the decimal point and e or E form word tokens, while spaces, tabs and commas separate
 * them. process reads tokens until the tokenizer reports an end of line or end of file, parses
 * each word with Double.parseDouble, counts lines itself for error messages and throws
 * InvalidDataFormException for a bad row.
 */
package mjo.scan;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class DataFileScaner2 extends StreamTokenizer {

	private String sourceFileName;
	private boolean loadCompleted;
	private BufferedReader bReader;
	/**
	 * Holds up to six values of the latest row; slots past the returned count keep earlier values.
	 */
	public double [] values = new double [6];
	/**
	 * Stays 0 until a row with values arrives, so an empty first row does not fix the count.
	 */
	private int numberOfColumns;
	private int line;
	
	
	public DataFileScaner2(String sourceFileName) throws FileNotFoundException {
		
		super(new FileReader(sourceFileName));
		this.sourceFileName = sourceFileName;
		loadCompleted = false;
		numberOfColumns = 0;
		line = 0;
		
		bReader = new BufferedReader(new FileReader(sourceFileName));
		super.resetSyntax();
		super.wordChars('0', '9');
		super.wordChars('e','e');
		super.wordChars('E','E');
		super.wordChars('-', '-');
		super.wordChars('+', '+');
		super.wordChars('.', '.');
		super.whitespaceChars(' ',' ');
		super.whitespaceChars('\t','\t');
		super.whitespaceChars(',',',');
		super.eolIsSignificant(true);
		super.slashStarComments(false);
		super.slashSlashComments(false);
	}
	
	
	
	public int process() throws IOException {
		
		
		boolean valuesValidated = true;		
		int currentTokenType;
		int counter = 0;
		line++;
		while((currentTokenType = super.nextToken()) != StreamTokenizer.TT_EOL){
						
			switch (currentTokenType){
				case StreamTokenizer.TT_WORD:// 単語トークンの場合
					if(valuesValidated){
						// A seventh value marks the row invalid, so counter never passes 6 and the
						// array bound holds.
						if(counter == 6) valuesValidated = false;
						if(valuesValidated){
							try{
								values[counter] = Double.parseDouble(super.sval);
								counter++;
							}catch(NumberFormatException e){
								// The loop still reads on to the row's end, so the next call
								// starts at the next row.
								valuesValidated = false;
							}
						}
					}
				
					break;
				case StreamTokenizer.TT_EOF:
					loadCompleted = true;// ファイル終端到達で取り込み完了
					break;
				// Any other token, such as a letter other than e or E, makes the row invalid.
				default:
					// any other token makes the line invalid
					valuesValidated = false;
					break;
			}
			if (loadCompleted) break;
		}
		if (numberOfColumns == 0) numberOfColumns = counter;
		else if (counter != numberOfColumns)valuesValidated = false;
		
		
		// line is this scanner's own count of process calls.
		if (!valuesValidated) throw new InvalidDataFormException("invalid data format",sourceFileName, line);
		return counter;
	}
	
	
	/**
	 * Reads the raw first line, separately from the token stream, and returns the text after
	 * "title:", or null.
	 */
	public String getLegendSpecified(){
		try{
			String firstLine = bReader.readLine();
			if (firstLine != null && firstLine.startsWith("title:")) return firstLine.substring(6);
		}catch(IOException e){
			System.out.println("unkown error");
		}
		return null;
	}
	
	public boolean isLoadCompleted(){
		return loadCompleted;
	}
	
	public String getSourceFileName(){
		return sourceFileName;
	}
	
}
