/*
 * Reads a text file as a series of points, one line per nextPoint call, giving a Point2D.Double or
 * throwing a line-specific exception. nextPoint pulls tokens from the inherited StreamTokenizer up
 * to an end of line, keeping two numbers and two words; a word that follows a number is glued back
 * to it as text, rebuilding values the tokenizer split, such as exponents. Reaching end of file
 * sets a flag, after which nextPoint throws EOFException. getLegendSpecified reads the raw file
 * through a second reader, and main prints every point, skipping bad lines.
 */
package mjo.scan;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class DataFileScaner extends StreamTokenizer {

	private String sourceFileName;
	/**
	 * Set once end of file is met; main loops on it.
	 */
	private boolean loadCompleted;
	private BufferedReader bReader;
	
	
	public DataFileScaner(String sourceFileName) throws FileNotFoundException {
		
		super(new FileReader(sourceFileName));
		this.sourceFileName = sourceFileName;
		loadCompleted = false;
		
		// Slashes are kept as plain characters, and '+' joins the word characters so an exponent
		// such as "e+3" stays one word; end of line is reported so each call stops at its line.
		super.slashSlashComments(false);
		super.slashStarComments(false);
		super.wordChars('+','+');
		super.eolIsSignificant(true);
		// A second reader of the same file, used only by getLegendSpecified and independent of the
		// token position.
		bReader = new BufferedReader(new FileReader(sourceFileName));
	}
	
	
	
	public Point2D.Double nextPoint() throws IOException {
		
		if (loadCompleted) throw new EOFException("load completed.");
		
		int numNumbers = 0;
		int numWords = 0;
		// Only two slots each; extra tokens are only counted so the check below can reject the
		// line.
		double [] numTokens = new double [2];
		String [] wordTokens = new String [2];
		
		int currentTokenType;
		
		while((currentTokenType = super.nextToken()) != StreamTokenizer.TT_EOL){
			
			// Token types with no case here, such as a comma, are ignored.
			switch (currentTokenType){
				case StreamTokenizer.TT_NUMBER:// 数値トークンの場合
					
					//分離された数値を連結するための処理
					
						if (numNumbers < 2) numTokens[numNumbers] = super.nval;
						numNumbers++;
					break;				
					
				case StreamTokenizer.TT_WORD:// 単語トークンの場合
					if(numWords < 2){

						// A word seen after the second number goes to slot 1 so it is joined to
						// that number, not the first.
						if (numNumbers == 2) numWords = 1;
						wordTokens[numWords] = super.sval;
						}
					numWords++;
					break;
					
				case StreamTokenizer.TT_EOF:
					loadCompleted = true;// ファイル終端到達で取り込み完了
					break;
			}
			if (loadCompleted) break;
		}
		// lineno has already moved past the newline it just consumed, so 1 is subtracted to report
		// the line that was read; a last line ended by the end of the file has no newline.
		int causeLine = loadCompleted ? super.lineno() : super.lineno()-1;
		// A line with no kept tokens, including end of file straight after a newline, counts as
		// empty.
		if (numNumbers + numWords == 0) throw new EmptyLineException(sourceFileName, causeLine);
		else if (numNumbers != 2 || numWords > 2) throw new InvalidDataFormException("invalid data format",sourceFileName, causeLine);
		else{
			try{
				for (int i = 0;i < 2;i++){
					// For example "1.5e+3" splits into the number 1.5 and the word "e+3";
					// concatenation gives "1.5e+3", parsed as 1500.0, while a word that does not
					// complete a number fails parsing.
					if (wordTokens[i] != null) numTokens[i] = Double.valueOf(numTokens[i] + wordTokens[i]);
				}
			}catch (NumberFormatException e){
				throw new InvalidDataFormException(e.getLocalizedMessage(),sourceFileName, causeLine);
			}
			return new Point2D.Double(numTokens[0],numTokens[1]);
		}
		
	}
	
	
	public String getLegendSpecified(){
		
		String legendSpecified = null;
		try{
			String firstLine = bReader.readLine();
			// Each call consumes one more line, so only the first call sees the file's first line;
			// 6 is the length of "title:".
			if (firstLine != null && firstLine.startsWith("title:"))legendSpecified = firstLine.substring(6);
		}catch(IOException e){
			System.out.println("unkown error");
		}
		
		return legendSpecified;
	}
	
	
	public boolean isLoadCompleted(){
		return loadCompleted;
	}
	
	public String getSourceFileName(){
		return sourceFileName;
	}
	
	
	public static void main(String[] args){
		
		if (args.length != 1){
			System.out.println("please specify one data file");
			System.exit(0);
		}
		
		DataFileScaner sc = null;
		try {
			sc = new DataFileScaner(args[0]);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		while(!(sc.loadCompleted)){
			try {
				Point2D.Double point = sc.nextPoint();
				System.out.println(point.x + "," + point.y);
			}catch(EmptyLineException e){
				System.err.println("skipped empty line " + e.getCauseLine() + " of " + e.getCauseFileName());
				continue;
			}catch(InvalidDataFormException e){
				System.err.println("skipped invalid line " + e.getCauseLine() + " of " + e.getCauseFileName());
				continue;
			} catch (EOFException e){
				System.out.println("loading completed...");
				break;
			} catch (IOException e) {

				e.printStackTrace();
				continue;
			}
			
		}
		
	}
	
}
