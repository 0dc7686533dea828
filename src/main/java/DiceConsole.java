import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * The program's window: a SudokuPanel holding the 9x9 grid, the brute force check box and the
 * solve button, all working on one SudokuBoard. Closing the window ends the program.
 */
public class DiceConsole extends JFrame implements ActionListener
{
	private SudokuBoard board = new SudokuBoard();
	private JTable table;
	private JCheckBox bruteForce;

	/**
	 * Every cell starts as empty text, since write(JTable) reads each cell through toString.
	 */
	public DiceConsole()
	{
		super("Sudoku Solver");
		table = new JTable(9, 9);
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				table.setValueAt("", i, j);
		bruteForce = new JCheckBox("Brute force", board.getBruteForce());
		JButton solve = new JButton("Solve");
		solve.addActionListener(this);
		SudokuPanel panel = new SudokuPanel();
		panel.add(table);
		panel.add(bruteForce);
		panel.add(solve);
		add(panel);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setVisible(true);
	}

	/**
	 * An edit still open counts, readyLogic clears the last solve's eliminations before the grid
	 * is read, and the result goes back to the grid and to standard output.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		board.setBruteForce(bruteForce.isSelected());
		board.readyLogic();
		board.write(table);
		boolean solved = board.solve();
		board.swingPrint(solved, table);
		board.print();
	}
}
