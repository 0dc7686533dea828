/*
 * Drives SudokuBoard by code: loads puzzles through setRow, setCell and write, solves with and
 * without brute force, checks isFull and isSolved on altered solutions and compares print's text
 * exactly.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Loads, solves, checks and prints boards by code, as a caller of SudokuBoard does.
 */
public class SudokuBoardTest
{
	/**
	 * A puzzle in DiceConsoleTest's form as board[column][row], 0 for an empty cell.
	 */
	static int[][] matrix(String puzzle)
	{
		String[] rows = puzzle.split(" ");
		int[][] m = new int[9][9];
		// EASY's row 0 "53..7...." gives m[0][0] = 5, m[1][0] = 3 and m[2][0] = 0.
		for (int c = 0; c < 9; c++)
			for (int r = 0; r < 9; r++)
				m[c][r] = rows[r].charAt(c) == '.' ? 0 : rows[r].charAt(c) - '0';
		return m;
	}

	@Test
	void solvesAPuzzleLoadedByRowsAndCells()
	{
		SudokuBoard board = new SudokuBoard();
		int[][] given = matrix(DiceConsoleTest.EASY);
		for (int r = 0; r < 4; r++)
		{
			// Rows 0 to 3 go in as text of nine numbers, each followed by a space, with 0 for an
			// empty cell.
			String row = "";
			for (int c = 0; c < 9; c++)
				row += given[c][r] + " ";
			board.setRow(r, row);
		}
		for (int r = 4; r < 8; r++)
		{
			int[] row = new int[9];
			for (int c = 0; c < 9; c++)
				row[c] = given[c][r] == 0 ? 10 : given[c][r];
			board.setRow(r, row);
		}
		// Row 8 gets only its givens, one cell at a time, column before row.
		for (int c = 0; c < 9; c++)
			if (given[c][8] > 0)
				board.setCell(c, 8, given[c][8]);
		assertTrue(board.solve());
		assertTrue(board.isSolved());
		assertArrayEquals(matrix(DiceConsoleTest.EASY_SOLVED), board.toMatrix());
	}

	@Test
	void bruteForceKeepsTheGivensOfAWrittenMatrix()
	{
		SudokuBoard board = new SudokuBoard();
		board.setBruteForce(true);
		board.write(matrix(DiceConsoleTest.HARD));
		// The solve runs on its own thread and is stopped after 20 seconds; matching HARD_SOLVED
		// afterwards shows the givens were kept.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertTrue(board.solve()));
		assertArrayEquals(matrix(DiceConsoleTest.HARD_SOLVED), board.toMatrix());
	}

	@Test
	void fullBoardWithARepeatedDigitIsNotSolved()
	{
		SudokuBoard board = new SudokuBoard();
		int[][] m = matrix(DiceConsoleTest.EASY_SOLVED);
		board.write(m);
		assertTrue(board.isSolved());
		m[4][4] = 0;
		board.write(m);
		assertFalse(board.isFull());
		assertFalse(board.isSolved());
		// two cells of one column and box swapped repeat digits in two rows only
		m = matrix(DiceConsoleTest.EASY_SOLVED);
		// Swapping the 5 and 6 of column 0 gives row 0 two 6s and row 1 two 5s.
		swap(m, 0, 0, 0, 1);
		board.write(m);
		assertTrue(board.isFull());
		assertFalse(board.isSolved());
		// two cells of one row and box swapped repeat digits in two columns only
		m = matrix(DiceConsoleTest.EASY_SOLVED);
		swap(m, 0, 0, 1, 0);
		board.write(m);
		assertFalse(board.isSolved());
		// rows 2 and 3, from two bands, swapped repeat digits in boxes only
		m = matrix(DiceConsoleTest.EASY_SOLVED);
		for (int c = 0; c < 9; c++)
			swap(m, c, 2, c, 3);
		board.write(m);
		assertFalse(board.isSolved());
	}

	private static void swap(int[][] m, int column1, int row1, int column2, int row2)
	{
		int swap = m[column1][row1];
		m[column1][row1] = m[column2][row2];
		m[column2][row2] = swap;
	}

	@Test
	void printsEmptyCellsAsXWithBoxBorders()
	{
		SudokuBoard board = new SudokuBoard();
		board.setRow(0, "5 3 0 0 7 0 0 0 0");
		board.setRow(8, "0 0 0 0 8 0 0 7 9");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		board.print();
		System.setOut(out);
		// Each cell prints with a following space, a bar replaces the space after columns 2 and 5,
		// and a band line follows rows 2 and 5.
		String empty = "X X X|X X X|X X X \n";
		String band = "-----|-----|-----\n";
		assertEquals("5 3 X|X 7 X|X X X \n" + empty + empty + band + empty + empty + empty + band + empty + empty
				+ "X X X|X 8 X|X 7 9 \n", printed.toString());
	}
}
