/*
 * Builds the main window, which works on a Callanix instance it shares with its caller. Open sends
 * the chosen file to that instance and processes it. Four spinners bound a year/week range, and
 * Draw passes that range and the graph panel to paintGraph. Draw starts disabled, and only open
 * switches it, setting it to the result of processFile.
 */
package callanix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class CallanixFrame extends JFrame {
	
	/**
	 * Holds the chosen file and the parsed results; both open and the Draw listener act on it.
	 */
	Callanix callanix;
	JLabel fileLabel;
	JSpinner yearFrom,
			 weekFrom,
			 yearTo,
			 weekTo;
	JButton drawButton;
	JPanel graphPanel;
	
	public CallanixFrame(Callanix inCallanix) {
		super("Callanix");
		callanix = inCallanix;
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JPanel inputPanel = new JPanel();
		
		JButton openButton = new JButton("Open");
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				// A cancelled dialog leaves the current file, results and Draw state as they were.
				if (chooser.showOpenDialog(CallanixFrame.this) == JFileChooser.APPROVE_OPTION) open(chooser.getSelectedFile());
			}
		});
		inputPanel.add(openButton);
		fileLabel = new JLabel("No file");
		inputPanel.add(fileLabel);
		
		// The data holds the years 1975–2014 and the weeks 1–52, and paintGraph reads no others.
		yearFrom = addSpinner(inputPanel, "Year from", 1975, 1975, 2014);
		weekFrom = addSpinner(inputPanel, "Week from", 1, 1, 52);
		yearTo   = addSpinner(inputPanel, "Year to", 2014, 1975, 2014);
		weekTo   = addSpinner(inputPanel, "Week to", 52, 1, 52);
		
		drawButton = new JButton("Draw");
		// paintGraph needs the statistics of a valid file.
		drawButton.setEnabled(false);
		drawButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each model was built from ints, so getValue returns an Integer and the cast
				// unboxes it.
				callanix.paintGraph(graphPanel, (int) yearFrom.getValue(), (int) weekFrom.getValue(),
									(int) yearTo.getValue(), (int) weekTo.getValue());
			}
		});
		inputPanel.add(drawButton);
		
		// At 420 pixels high paintGraph maps 100° to y = 10 and -100° to y = 410, and 52 weeks
		// 30 pixels apart from x = 20 reach x = 1550.
		graphPanel = new JPanel();
		graphPanel.setPreferredSize(new Dimension(1580, 420));
		
		// The controls sit above the graph, and the graph panel takes the centre of the content
		// pane.
		getContentPane().add(inputPanel, BorderLayout.NORTH);
		getContentPane().add(graphPanel, BorderLayout.CENTER);
	}
	
	void open(File file) {
		callanix.setFileCallanix(file);
		boolean fileOK = callanix.processFile();
		// Draw is set from the result on every call, not only enabled, so a failing file after a
		// good one turns it off again.
		drawButton.setEnabled(fileOK);
		fileLabel.setText((fileOK ? "" : "Not valid: ") + callanix.getFileCallanix().getName());
	}
	
	private JSpinner addSpinner(JPanel panel, String text, int value, int min, int max) {
		// The model throws if value lies outside min..max, and the bounds stop users from entering
		// anything outside them.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
		// No thousands separator, so years read 1975 and not 1,975.
		spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
		panel.add(new JLabel(text));
		panel.add(spinner);
		return spinner;
	}
}
