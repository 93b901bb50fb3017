/*
 * Loads a semicolon-separated file of temperatures keyed by year and calendar week, then checks
 * that every week 1 to 52 of years 1975 to 2014 is present. It also derives each week's minimum,
 * maximum and average over those 40 years. setFileCallanix must come before processFile, and
 * processFile must succeed before paintGraph, which reads all four maps. paintGraph draws the
 * weekly max, average and min series plus one chosen year as coloured polylines on a panel.
 */
package callanix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Callanix {
	
	File fileCallanix;
	/**
	 * Keys are "year/week" strings such as "1980/7"; values are Integer temperatures clamped to
	 * -100..100.
	 */
	HashMap callanixMap;
	/**
	 * Keys are bare week numbers as strings, "1" to "52"; minValues and avgValues use the same
	 * keys.
	 */
	HashMap maxValues;
	HashMap minValues;
	HashMap avgValues;
	
	/**
	 * Entry point
	 */ 
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(
			UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
		}
		new Callanix();
	}

	public Callanix()	{
		// The frame receives this object before the four maps below are assigned.
		CallanixFrame frame = new CallanixFrame(this);
		callanixMap = new HashMap();
		minValues    = new HashMap();
		maxValues     = new HashMap();
		avgValues    = new HashMap();
		
		//Show the frame
		frame.pack();
		frame.validate();
		frame.setVisible(true);
	}

	public void setFileCallanix(File inFile) {
		fileCallanix = inFile;
	}
	public File getFileCallanix() {
		return fileCallanix;
	}
	/**
	 * callanixMap is cleared first. The derived maps are rebuilt only on success, so after a
	 * failure they keep their earlier contents.
	 */
	public boolean processFile() {
		boolean fileOK = true;
		callanixMap.clear();
		try (FileReader fr = new FileReader(fileCallanix.getAbsolutePath())) {
			BufferedReader br = new BufferedReader(fr);
			String nextLine  = "";
			String key = "";
			int    temperature = 0;
			// skip the header line
			br.readLine();
			nextLine = br.readLine();
			while (true) {
				// Reading stops at end of file or at the first empty line, and any lines after it
				// are ignored.
				if (nextLine == null || nextLine.isEmpty()) break;
				String[] input = nextLine.split(";");
				// The line "1980;7;12" gives key "1980/7" and temperature 12.
				key = input[0] + "/" + input[1];
				temperature = Integer.parseInt(input[2]);
				if (temperature < -100 ) temperature = -100;
				if (temperature > 100) temperature = 100 ;
				// If a year/week pair appears twice, the first value is kept.
				if (!callanixMap.containsKey(key)) callanixMap.put(key, temperature);
				nextLine = br.readLine();				
			}							
			
		} catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) 
			{
			 fileOK = false;	
			}
		// The && short-circuits, so validateData is skipped when reading already failed.
		fileOK = fileOK && validateData();
		if (fileOK) {
			findMinValues();
			findMaxValues();
			findAvgValues();
		}		
		return fileOK;
	}

	/**
	 * Only yearFrom's values are drawn. Each segment joins week calWeek to calWeek+1, 30 pixels
	 * apart from x=20, so weeks 1 to 3 give segments 20 to 50 and 50 to 80.
	 */
	public void paintGraph(JPanel panel,int yearFrom,int weekFrom,int yearTo,int weekTo) {
		Graphics2D g = (Graphics2D) panel.getGraphics();
		int wk,
			maxX,
		    maxY,
			calWeek;
			
		String key,
			   key2,
			   keyMin,keyMin2,
			   keyMax,keyMax2,
			   keyAvg,keyAvg2;
		int minTemp = 9999,
		    maxTemp = -9999;
		
		for (calWeek = weekFrom; calWeek <= weekTo; calWeek++) {
				keyMin = ""+calWeek;
				if (minTemp > (int)(minValues.get(keyMin))) 
					minTemp = (int)(minValues.get(keyMin));
				if (maxTemp < (int)(maxValues.get(keyMin))) 
					maxTemp = (int)(maxValues.get(keyMin));
			 
			
		}
			
		maxX = panel.getSize().width;
		maxY = panel.getSize().height;
		g.setBackground(Color.white);
		g.clearRect(0,0,maxX,maxY);
		
		//Assen
		g.setColor(Color.black);
		// The horizontal axis sits at maxY/2, the height of 0°.
		g.drawLine(10, maxY/2, maxX-10, maxY/2);
		g.drawLine(10,10,10,maxY-10);
		g.drawString("100",15,15);
		g.drawString("-100",15,maxY-15);
		
		//Max temperatuur
		g.setColor(Color.red);
		   wk = 1;
		for (calWeek = weekFrom; calWeek < weekTo; calWeek++) {
				keyMax = ""+calWeek;
				keyMax2 = ""+(calWeek+1);
				// 100° maps to y = 10, 0° to the axis at maxY/2 and -100° to y = maxY-10.
				g.drawLine(20+(wk-1)*30, 10+(maxY-20)*(100-(int)(maxValues.get(keyMax)))/200,
						   20+wk*30,     10+(maxY-20)*(100-(int)(maxValues.get(keyMax2)))/200);
				wk++;
			
		}
		           
		//Gem. temperatuur
		g.setColor(Color.orange); 
		   wk = 1;
		for (calWeek = weekFrom; calWeek < weekTo; calWeek++) {
				keyAvg = ""+calWeek;
				keyAvg2 = ""+(calWeek+1);
				// With maxY=220, an average of 50 maps to y = 10+200*50/200 = 60.
				g.drawLine(20+(wk-1)*30, 10+(maxY-20)*(100-(int)(avgValues.get(keyAvg)))/200,
						   20+wk*30,     10+(maxY-20)*(100-(int)(avgValues.get(keyAvg2)))/200);
				wk++;			
		}
		
		//Min temperatuur
		g.setColor(Color.blue);
		   wk = 1;
		for (calWeek = weekFrom; calWeek < weekTo; calWeek++) {
				keyMin = ""+calWeek;
				keyMin2 = ""+(calWeek+1);
				g.drawLine(20+(wk-1)*30, 10+(maxY-20)*(100-(int)(minValues.get(keyMin)))/200,
						   20+wk*30,     10+(maxY-20)*(100-(int)(minValues.get(keyMin2)))/200);
				wk++;
			
		}
		
		//Ingegeven temperatuur
		g.setColor(Color.green);
		   wk = 1;
		for (calWeek = weekFrom; calWeek < weekTo; calWeek++) {
				// The green series looks up keys such as "1990/5", so every week in the range must
				// exist in callanixMap.
				key = yearFrom+"/"+calWeek;
				key2 = yearFrom+"/"+(calWeek+1);
				g.drawLine(20+(wk-1)*30, 10+(maxY-20)*(100-(int)(callanixMap.get(key)))/200,
						   20+wk*30,     10+(maxY-20)*(100-(int)(callanixMap.get(key2)))/200);
				wk++;
			
		}
		
		panel.paintComponents(g);
		g.dispose();
		
	}

	private boolean validateData() {
		boolean ret = true;
		String key;
		// Checks all 52*40 = 2080 keys and prints each missing one to standard error instead of
		// stopping at the first.
		for (int calWeek = 1; calWeek <= 52; calWeek++) {
			for (int year = 1975; year <= 2014; year++) {
				key = year + "/" + calWeek;
				ret = callanixMap.containsKey(key) && ret;
				if (!callanixMap.containsKey(key)) System.err.println(key);
			}
		}
		return ret;
	}
	private void findMinValues() {
		minValues.clear();
		String key,keyMin;
		for (int calWeek = 1; calWeek <= 52; calWeek++) {
			key       = ""+calWeek;
			// The 9999 start lies above the clamped range, so the first real value always replaces
			// it.
			minValues.put(key,9999);
		}
		
		
		for (int calWeek = 1; calWeek <= 52; calWeek++) {
			keyMin = ""+calWeek;
			for (int year = 1975; year <= 2014; year++) {
				key = year + "/" + calWeek;
				if ((int) callanixMap.get(key) < (int)minValues.get(keyMin)) minValues.put(keyMin,callanixMap.get(key));
			}
		}
	}
	
	private void findMaxValues() {
		maxValues.clear();
		String key,keyMax;
		for (int calWeek = 1; calWeek <= 52; calWeek++) {
			key       = ""+calWeek;
			// The -9999 start lies below the clamped range, so the first real value always
			// replaces it.
			maxValues.put(key,-9999);
		}
		
		
		for (int calWeek = 1; calWeek <= 52; calWeek++) {
			keyMax = ""+calWeek;
			for (int year = 1975; year <= 2014; year++) {
				key = year + "/" + calWeek;
				if ((int) callanixMap.get(key) > (int)maxValues.get(keyMax)) maxValues.put(keyMax,callanixMap.get(key));
			}
		}
	}
	
	
	private void findAvgValues() {
		avgValues.clear();
		String key,keyAvg;
		
		for (int calWeek = 1; calWeek <= 52; calWeek++) {
			keyAvg = ""+calWeek;
			for (int year = 1975; year <= 2014; year++) {
				key = year + "/" + calWeek;
				// The first year seeds the sum, and later years add to it.
				if (avgValues.containsKey(keyAvg)){
						avgValues.put(keyAvg,(int)avgValues.get(keyAvg) + (int) callanixMap.get(key));
				} else avgValues.put(keyAvg, (int) callanixMap.get(key));	 			
			}
		}
		
		// 40 years: 1975 to 2014
		for (int calWeek = 1; calWeek <= 52; calWeek++) {
			keyAvg = ""+calWeek;
			// Integer division truncates toward zero, so a sum of -50 gives -1, not -1.25.
			avgValues.put(keyAvg, (int) avgValues.get(keyAvg)/40);
		}	 
	}
	
}
