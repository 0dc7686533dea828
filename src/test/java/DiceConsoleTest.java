/*
 * Starts the window through SudokuDriver.main, finds its grid, check box and Solve button, types
 * puzzles and clicks Solve, then checks the grid and the captured standard output against known
 * solutions. Each test gets its own window, so state carried from one click to the next stays
 * within one test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the window as SudokuDriver starts it, finding its parts in the component tree.
 */
public class DiceConsoleTest
{
	/**
	 * Puzzles are nine rows joined by single spaces, each read left to right with '.' for an empty
	 * cell.
	 */
	static final String EASY = "53..7.... 6..195... .98....6. 8...6...3 4..8.3..1 7...2...6 .6....28. ...419..5 ....8..79";
	static final String EASY_SOLVED = "534678912 672195348 198342567 859761423 426853791 713924856 961537284 287419635 345286179";
	static final String HARD = "4.....8.5 .3....... ...7..... .2.....6. ....8.4.. ....1.... ...6.3.7. 5..2..... 1.4......";
	static final String HARD_SOLVED = "417369825 632158947 958724316 825437169 791586432 346912758 289643571 573291684 164875293";

	private Window window;
	private JTable table;
	private JCheckBox bruteForce;
	private JButton solve;

	@BeforeEach
	void start() throws Exception
	{
		// invokeAndWait returns once main has built the window on the event thread; if more than
		// one window showed, the last one listed would be kept.
		SwingUtilities.invokeAndWait(() -> SudokuDriver.main(new String[0]));
		for (Window w : Window.getWindows())
			if (w.isShowing())
				window = w;
		find(window);
	}

	@AfterEach
	void close()
	{
		window.dispose();
	}

	private void find(Container parent)
	{
		for (Component c : parent.getComponents())
		{
			// A matched table, check box or button is not searched further; any other container is
			// walked, so a later match of the same type replaces an earlier one.
			if (c instanceof JTable)
				table = (JTable) c;
			else if (c instanceof JCheckBox)
				bruteForce = (JCheckBox) c;
			else if (c instanceof JButton)
				solve = (JButton) c;
			else if (c instanceof Container)
				find((Container) c);
		}
	}

	/**
	 * Types rows written with '.' for an empty cell over the whole grid.
	 */
	private void type(String puzzle)
	{
		String[] rows = puzzle.split(" ");
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				table.setValueAt(rows[r].charAt(c) == '.' ? "" : String.valueOf(rows[r].charAt(c)), r, c);
	}

	/**
	 * Clicks Solve and checks that standard output shows the same board as the grid, which it
	 * returns in the puzzles' form.
	 */
	private String solve() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			// invokeAndWait waits for actionPerformed to finish, so the printout is complete, and
			// finally restores the real output even if the click throws.
			SwingUtilities.invokeAndWait(solve::doClick);
		}
		finally
		{
			System.setOut(out);
		}
		StringBuilder grid = new StringBuilder();
		for (int r = 0; r < 9; r++)
		{
			for (int c = 0; c < 9; c++)
				grid.append(table.getValueAt(r, c));
			grid.append(r < 8 ? " " : "");
		}
		// Band lines go first, then all spaces and bars, so a printed row 5 3 X|X 7 X|X X X
		// becomes 53XX7XXXX.
		String text = printed.toString().replaceAll("-----\\|-----\\|-----\n", "").replaceAll("[ |]", "");
		assertEquals(grid.toString(), text.trim().replace('\n', ' '));
		return grid.toString();
	}

	@Test
	void startsEmptyAndSolvesByLogicWithTheLastEditOpen() throws Exception
	{
		assertEquals(9, table.getRowCount());
		assertEquals(9, table.getColumnCount());
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				assertEquals("", table.getValueAt(r, c));
		assertFalse(bruteForce.isSelected());
		assertEquals("Solve", solve.getText());
		// without the 7 at row 8, column 7, logic alone can't finish
		type(EASY.substring(0, 87) + ".9");
		// The editor's text is set without stopping the edit, so the 7 reaches the board only if
		// Solve ends the edit first.
		table.editCellAt(8, 7);
		((JTextField) table.getEditorComponent()).setText("7");
		assertEquals(EASY_SOLVED, solve());
	}

	@Test
	void readsTextThatIsNoDigitAsEmpty() throws Exception
	{
		type(EASY);
		// All four cells are empty in EASY, so the solution holds only if a letter, a blank, a
		// zero and a two-digit number each read as empty.
		table.setValueAt("a", 0, 2);
		table.setValueAt(" ", 0, 3);
		table.setValueAt("0", 0, 5);
		table.setValueAt("12", 1, 1);
		assertEquals(EASY_SOLVED, solve());
	}

	@Test
	void bruteForceFinishesWhatLogicCannot() throws Exception
	{
		// the puzzle solved before in the same window must leave no eliminations behind
		type(EASY);
		solve();
		type(HARD);
		String partial = solve();
		// Logic leaves at least one cell as X, and every digit it did fill must match the
		// solution.
		assertTrue(partial.contains("X"));
		for (int i = 0; i < partial.length(); i++)
			assertTrue(partial.charAt(i) == 'X' || partial.charAt(i) == HARD_SOLVED.charAt(i));
		// The box is read at each click, so the next solve of this grid goes on with brute force.
		bruteForce.setSelected(true);
		assertEquals(HARD_SOLVED, solve());
	}
}
