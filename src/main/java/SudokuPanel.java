/*
 * JPanel whose painting only defers to the standard Swing behaviour.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

public class SudokuPanel extends JPanel {

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}
}
