/*
 * Drives Callanix through its frame, as a user would. dataFile writes a full 1975–2014 grid into a
 * temporary directory, with an optional first line and one skipped week. open parses it through
 * CallanixFrame.open. The tests then check the weekly maps, the Draw button and the file label.
 * frameOf finds the CallanixFrame bound to a given Callanix among all live AWT frames, so open
 * needs that frame to exist once the Callanix is constructed.
 */
package callanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CallanixTest {
	
	@TempDir
	File dir;
	
	/** A data file: the header, the given lines, then every year/week with the reading year - offset. */
	File dataFile(String name, String first, int offset, String skipKey) throws IOException {
		File file = new File(dir, name);
		try (PrintWriter out = new PrintWriter(file)) {
			out.println("year;week;temperature");
			// The extra line goes before the generated ones, so a duplicate key meets its first
			// value before the generated reading.
			if (first != null) out.println(first);
			for (int year = 1975; year <= 2014; year++)
				for (int week = 1; week <= 52; week++)
					if (!(year + "/" + week).equals(skipKey)) out.println(year + ";" + week + ";" + (year - offset));
		}
		return file;
	}
	
	Callanix open(File file) {
		Callanix callanix = new Callanix();
		frameOf(callanix).open(file);
		return callanix;
	}
	
	static CallanixFrame frameOf(Callanix callanix) {
		for (Frame frame : Frame.getFrames())
			if (frame instanceof CallanixFrame && ((CallanixFrame) frame).callanix == callanix) return (CallanixFrame) frame;
		return null;
	}
	
	@Test
	void mainOpensTheWindow() {
		int before = Frame.getFrames().length;
		Callanix.main(new String[0]);
		Frame[] frames = Frame.getFrames();
		// Frames that earlier tests left open still count, so the new frame is expected at index
		// before.
		assertEquals(before + 1, frames.length);
		assertTrue(frames[before] instanceof CallanixFrame && frames[before].isVisible());
		assertFalse(((CallanixFrame) frames[before]).drawButton.isEnabled());
	}
	
	@Test
	void openComputesWeeklyStatistics() throws IOException {
		// Readings run from -20 (1975) to 19 (2014); 1990 week 7 is 150 first, then -5.
		Callanix callanix = open(dataFile("a.csv", "1990;7;150", 1995, null));
		// The 150 is stored as 100, and the later -5 for the same key does not replace it: the
		// week 7 sum is -20 + 5 + 100 = 85.
		assertEquals(100, callanix.callanixMap.get("1990/7"));
		assertEquals(-20, callanix.minValues.get("1"));
		assertEquals(19, callanix.maxValues.get("1"));
		// -20 / 40 truncates toward zero.
		assertEquals(0, callanix.avgValues.get("1"));
		assertEquals(100, callanix.maxValues.get("7"));
		assertEquals(85 / 40, callanix.avgValues.get("7"));
	}
	
	@Test
	void badFilesComputeNothing() throws IOException {
		// The cases are a missing week, a non-numeric reading, a blank line and a file that does
		// not exist. Each gets a fresh Callanix, so no earlier results carry over.
		for (File file : new File[] {dataFile("missing.csv", null, 1995, "2000/30"), dataFile("text.csv", "1990;7;warm", 1995, null),
				dataFile("blank.csv", "", 1995, null), new File(dir, "none.csv")}) {
			Callanix callanix = open(file);
			assertTrue(callanix.avgValues.isEmpty());
			assertFalse(frameOf(callanix).drawButton.isEnabled());
			assertEquals("Not valid: " + file.getName(), frameOf(callanix).fileLabel.getText());
		}
	}
	
	@Test
	void secondFileReplacesTheFirst() throws IOException {
		Callanix callanix = open(dataFile("a.csv", null, 1995, null));
		frameOf(callanix).open(dataFile("b.csv", null, 1990, null));
		// b.csv uses offset 1990, so 1990 reads 0 and 2014 reads 24, which replaces a.csv's
		// maximum of 19.
		assertEquals(0, callanix.callanixMap.get("1990/1"));
		assertEquals(24, callanix.maxValues.get("1"));
		// A bad file after a good one turns Draw off, since its readings are incomplete.
		frameOf(callanix).open(dataFile("missing.csv", null, 1995, "2000/30"));
		assertFalse(frameOf(callanix).drawButton.isEnabled());
	}
	
	@Test
	void drawButtonPaintsTheGraph() throws IOException {
		// Readings run from -15 (1975) to 24 (2014): average 180 / 40 = 4, and 2000 reads 10.
		Callanix callanix = open(dataFile("a.csv", null, 1990, null));
		BufferedImage image = new BufferedImage(100, 420, BufferedImage.TYPE_INT_ARGB);
		CallanixFrame frame = frameOf(callanix);
		// The listener reads the graphPanel field at click time, so this panel receives the paint
		// and draws into image, where the test can read pixels.
		frame.graphPanel = new JPanel() {
			public Graphics getGraphics() {
				return image.createGraphics();
			}
		};
		// The panel is never laid out, so it is given its size directly.
		frame.graphPanel.setSize(100, 420);
		frame.yearFrom.setValue(2000);
		// The range runs from 2000 week 1 to 2014 week 3.
		frame.weekTo.setValue(3);
		frame.drawButton.doClick();
		// With y = 10 + 2 × (100 - t), the zero line lies at y = 210; this pixel is five to the
		// left of week 1's x = 20.
		assertEquals(Color.black.getRGB(), image.getRGB(15, 210));
		assertEquals(Color.red.getRGB(), image.getRGB(20, 10 + 2 * (100 - 24)));
		assertEquals(Color.orange.getRGB(), image.getRGB(20, 10 + 2 * (100 - 4)));
		assertEquals(Color.blue.getRGB(), image.getRGB(20, 10 + 2 * (100 + 15)));
		// Green at 10 matches 2000's reading, the first year of the chosen range.
		assertEquals(Color.green.getRGB(), image.getRGB(20, 10 + 2 * (100 - 10)));
	}
}
