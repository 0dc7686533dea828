/*
 * Solves a 9x9 Sudoku held as board[column][row], with 0 or any value outside 1..9 meaning empty.
 * Rows can be loaded from text, arrays or a JTable. solve() repeats passes until the board is
 * solved, is full or stops changing: each pass fills cells left with one candidate, then rules out
 * digits by row, column and box. The cannot array is shared state between all of these steps, and
 * voidCell is where all ruling out happens. An optional brute-force mode guesses a digit when
 * logic stalls, and restores a backup if the guess fails.
 */
import java.util.Scanner;

import javax.swing.JTable;

public class SudokuBoard
{
	private boolean diagnosticOn, bruteForce;
	private int[][] board = new int[9][9];
	/**
	 * The first array index is the column and the second is the row, as board[column][row].
	 * cannot[c][r][v] true means digit v+1 is ruled out at that cell.
	 */
	private boolean[][][] can = new boolean[9][9][9];
	private boolean[][][] cannot = new boolean[9][9][9];
	/**
	 * progression is raised by voidCell whenever a digit is newly ruled out; solve clears it
	 * before each round of checks.
	 */
	private boolean progression, first = true;

	public SudokuBoard()
	{
		diagnosticOn = false;
		bruteForce = false;
		diagnosticPrint("Developer diagnostic enabled.");
	}

	public void diagnosticPrint(String message)
	{
		if (diagnosticOn)
			System.out.println(message);
	}

	public void setBruteForce(boolean set)
	{
		bruteForce = set;
	}

	public boolean getBruteForce()
	{
		return bruteForce;
	}

	/**
	 * The JTable is addressed as (row, column), so getValueAt(j, i) fills board[i][j]. Text
	 * without a leading integer, or with one outside 1..9, leaves the cell at 0, meaning empty.
	 */
	public void write(JTable jt)
	{
		if (diagnosticOn)
			System.out.println("Taking information from a JTable.");
		//i = column
		//j = row
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
			{
				Scanner tableScan = new Scanner(jt.getValueAt(j, i).toString());
				int value = tableScan.hasNextInt() ? tableScan.nextInt() : 0;
				if (value > 0 && value < 10)
					setCell(i, j, value);
				else
					board[i][j] = 0;
			}
	}

	/**
	 * Every value is copied, even one outside 1..9, but only values in 1..9 go through setCell and
	 * update cannot.
	 */
	public void write(int[][] input)
	{
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
			{
				board[i][j] = input[i][j];
				if (board[i][j] > 0 && board[i][j] < 10)
					setCell(i, j, board[i][j]);
			}
	}

	/**
	 * Index i is the column, so entries lists one row from left to right; entries outside 1..9 are
	 * skipped.
	 */
	public void setRow(int row, int[] entries)
	{
		for (int i = 0; i < 9; i++)
			if (entries[i] > 0 && entries[i] < 10)
				setCell(i, row, entries[i]);
	}

	/**
	 * Exactly nine integers are read; with fewer, Scanner.nextInt throws.
	 */
	public void setRow(int row, String entries)
	{
		Scanner entryReader = new Scanner(entries);
		int[] entryHolder = new int[9];
		for (int i = 0; i < 9; i++)
			entryHolder[i] = entryReader.nextInt();
		setRow(row, entryHolder);
		entryReader.close();
	}

	/**
	 * value must be 1..9, since value 0 would index cannot at -1; for example, setting 4 marks
	 * digits 1-3 and 5-9 as ruled out at that cell.
	 */
	public void setCell(int column, int row, int value)
	{
		board[column][row] = value;
		value--;
		can[column][row][value] = true;
		for (int i = 0; i < 9; i++)
			if (i != value)
				voidCell(column, row, i);
	}

	public boolean isFull()
	{
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				if (board[i][j] < 1 || board[i][j] > 9)
					return false;
		return true;
	}

	/**
	 * Assumes isFull has passed, because board[..] - 1 is used as an index.
	 */
	public boolean isSolved()
	{
		boolean[] cvalues = new boolean[9];
		boolean[] rvalues = new boolean[9];
		boolean[] bvalues = new boolean[9];
		if (!isFull())
			return false;
		// Each i checks column i, row i and box i at once, with fresh flag arrays.
		for (int i = 0; i < 9; i++)
		{
			rvalues = new boolean[9];
			cvalues = new boolean[9];
			bvalues = new boolean[9];
			for (int k = 0; k < 9; k++)
			{
				if (!cvalues[board[i][k] - 1])
					cvalues[board[i][k] - 1] = true;
				else
				{
					diagnosticPrint("Board not solved due to column " + i + ".");
					return false;
				}
				if (!rvalues[board[k][i] - 1])
					rvalues[board[k][i] - 1] = true;
				else
				{
					diagnosticPrint("Board not solved due to row " + i + ".");
					return false;
				}
				// Box i starts at column (i % 3) * 3 and row i - i % 3, and k walks it by column
				// offset k % 3 and row offset k / 3; for i = 4 and k = 5, this is column 5, row 4.
				if (!bvalues[(board[(i % 3) * 3 + k % 3][(i - (i % 3)) + ((k - k % 3) / 3)] - 1)])
					bvalues[(board[(i % 3) * 3 + k % 3][(i - (i % 3)) + ((k - k % 3) / 3)] - 1)] = true;
				else
				{
					diagnosticPrint("Board not solved due to box " + (i % 3) + "," + ((i - (i % 3)) / 3) + " with k value " + k);
					return false;
				}
			}
		}
		diagnosticPrint("Board confirmed solved.");
		return true;

	}

	/**
	 * Clears all ruled-out digits; call it before solving a newly loaded board so that old
	 * eliminations do not carry over.
	 */
	public void readyLogic()
	{
		cannot = new boolean[9][9][9];
		first = false;
	}

	public boolean solve()
	{
		iterate();
		// Cleared after iterate, so only the eliminations made by the row, column and box checks
		// decide whether another pass runs.
		progression = false;
		for (int i = 0; i < 9; i++)
		{
			checkRow(i);
			checkColumn(i);
			// Maps i to box (x, y); for i = 5, x is 1 and y is 2, which gives columns 3-5 and rows
			// 6-8.
			checkBox((i - (i % 3)) / 3, i % 3);
		}
		if (isSolved())
		{
			diagnosticPrint("Board solved successfully, congratulations.");
			first = true;
			return true;
		}
		else if (isFull())
		{
			diagnosticPrint("Rejected an unsolved board because it was full.");
			return false;
		}
		else if (progression)
		{
			diagnosticPrint("Progression made, entering a new solving iteration.");
			// Recursion continues only while some digit was newly ruled out, and the 729 flags
			// bound how often that can happen.
			return solve();
		}
		else
		{
			diagnosticPrint("No progression made.");
			if (!bruteForce)
			{
				diagnosticPrint("Admitting defeat.");
				return false;
			}
			int[][] boardBackup = new int[9][];
			boolean [][][] logicBackup = new boolean[9][9][];
			// Backups hold cloned rows, so a failed guess can be undone fully.
			copy(board, cannot, boardBackup, logicBackup);
			for (int v = 0; v < 9; v++)
				if (fillInFirst(v))
				{
					if (solve())
						return true;
					// Restores board and cannot before the next digit is tried.
					copy(boardBackup, logicBackup, board, cannot);
				}
			return false;
		}
	}

	/**
	 * Copies every level of a board and its ruled-out digits, so that the target shares no row
	 * with the source.
	 */
	private static void copy(int[][] fromBoard, boolean[][][] fromCannot, int[][] toBoard, boolean[][][] toCannot)
	{
		for (int i = 0; i < 9; i++)
		{
			toBoard[i] = fromBoard[i].clone();
			for (int j = 0; j < 9; j++)
				toCannot[i][j] = fromCannot[i][j].clone();
		}
	}

	/**
	 * Places digit v+1 (v is 0-based) in the first cell, scanning columns and then rows, where it
	 * is not ruled out. Returns false if no cell allows it.
	 */
	private boolean fillInFirst(int v)
	{
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				if (!cannot[i][j][v])
				{
					diagnosticPrint("Forcing number " + (v + 1) + " at coords " + i + "," + j);
					setCell(i, j, v + 1);
					return true;
				}
		return false;
	}

	/**
	 * Fills each empty cell that has exactly one digit not ruled out; a cell with none or several
	 * is left empty.
	 */
	private void iterate()
	{
		diagnosticPrint("Adding numbers to the board.");
		int single;
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				if (board[i][j] <= 0 || board[i][j] > 9)
				{
					single = -1;
					for (int k = 0; k < 9; k++)
						if (!cannot[i][j][k])
							if (single >= 0)
							{
								// A second candidate means the cell is not forced.
								single = -1;
								break;
							}
							else
								single = k;
					if (single >= 0) 
						setCell(i, j, single + 1);
				}
	}

	private void checkRow(int row)
	{
		for (int i = 0; i < 9; i++)
			if (board[i][row] > 0 && board[i][row] <= 9)
				voidRow(row, board[i][row] - 1);
	}

	private void voidRow(int row, int value)
	{
		for (int i = 0; i < 9; i++)
			voidCell(i, row, value);
	}

	/**
	 * boxX is a box index; with 1, columns 3-5 are spared and the other six columns are voided.
	 */
	private void voidRowMinus(int row, int value, int boxX)
	{
		boxX *= 3;
		for (int i = 0; i < 9; i++)
			if (i < boxX || i >= boxX + 3)
				voidCell(i, row, value);
	}

	private void checkColumn(int column)
	{
		for (int i = 0; i < 9; i++)
			if (board[column][i] > 0 && board[column][i] <= 9)
				voidColumn(column, board[column][i] - 1);
	}

	private void voidColumn(int column, int value)
	{
		for (int i = 0; i < 9; i++)
			voidCell(column, i, value);
	}

	/**
	 * Same as voidRowMinus, but along a column, sparing rows boxY*3 through boxY*3+2.
	 */
	private void voidColumnMinus(int column, int value, int boxY)
	{
		boxY *= 3;
		for (int i = 0; i < 9; i++)
			if (i < boxY || i >= boxY + 3)
				voidCell(column, i, value);
	}

	private boolean boxContains(int x, int y, int number)
	{
		x *= 3;
		y *= 3;
		for (int i = x; i < x + 3; i++)
			for (int j = y; j < y + 3; j++)
				if (board[i][j] == number)
					return true;
		return false;
	}

	/**
	 * x and y are box indexes, scaled here to the box's top-left cell.
	 */
	private void checkBox(int x, int y)
	{
		x *= 3;
		y *= 3;
		int xFind, yFind;
		boolean present[] = new boolean[9];
		xFind = 0;
		yFind = 0;
		for (int i = x; i < x + 3; i++)
			for (int j = y; j < y + 3; j++)
			{
				if (board[i][j] > 0 && board[i][j] <= 9)
				{
					voidBox(x / 3, y / 3, board[i][j] - 1);
				}
			}
		for (int i = 0; i < 9; i++)
			if (boxContains(x / 3, y / 3, i + 1))
				present[i] = true;
		// a missing number with only one possible cell in the box goes there
		for (int k = 0; k < 9; k++)
			if (!present[k])
			{
				xFind = -1;
				yFind = -1;
				boolean foundOne = false;
				for (int i = x; i < x + 3; i++)
					for (int j = y; j < y + 3; j++)
						if (!cannot[i][j][k])
						{
							if (!foundOne)
							{
								xFind = i;
								yFind = j;
								foundOne = true;
							}
							else
							{
								// After a second candidate the -1 sticks, since foundOne stays
								// true and any later candidate also lands here.
								xFind = -1;
								yFind = -1;
							}

						}
				if (xFind >= 0)
					setCell(xFind, yFind, k + 1);
			}

		// if all possible cells of a missing number share one column or row,
		// rule that number out for the rest of that column or row
		for (int k = 0; k < 9; k++)
			if (!present[k])
			{
				xFind = -1;
				yFind = -1;
				// foundMore requires at least two candidates, and xFind or yFind survive only when
				// every candidate shares that column or row.
				boolean foundOne = false, foundMore = false;
				for (int i = x; i < x + 3; i++)
					for (int j = y; j < y + 3; j++)
						if (!cannot[i][j][k])
						{
							if (!foundOne && !foundMore)
							{
								foundOne = true;
								xFind = i;
								yFind = j;
							}
							else if (!foundMore)
							{
								foundMore = true;
								if (i != xFind)
									xFind = -1;
								if (j != yFind)
									yFind = -1;
							}
							else
							{
								if (i != xFind)
									xFind = -1;
								if (j != yFind)
									yFind = -1;
							}
						}
				if (foundMore)
				{
					if (xFind >= 0)
					{
						diagnosticPrint("Inferring that column " + xFind + " has none of number " + (k + 1));
						voidColumnMinus(xFind, k, y / 3);
					}
					if (yFind >= 0)
					{

						diagnosticPrint("Inferring that row " + yFind + " has none of number " + (k + 1));
						voidRowMinus(yFind, k, x / 3);
					}
				}
			}
	}

	private void voidBox(int x, int y, int value)
	{
		x *= 3;
		y *= 3;
		for (int i = x; i < x + 3; i++)
			for (int j = y; j < y + 3; j++)
				voidCell(i, j, value);
	}

	/**
	 * Marks a digit as ruled out only once, so progression reflects real change and the solve loop
	 * can end.
	 */
	private void voidCell(int x, int y, int value)
	{
		if (!cannot[x][y][value])
		{
			if (!progression)
				diagnosticPrint("Initial progression for this step made.");
			cannot[x][y][value] = true;
			progression = true;
		}
	}

	/**
	 * Takes (row, column) and swaps them to index board; 'X' marks an empty cell.
	 */
	private char getCell(int row, int column)
	{
		if (board[column][row] > 0 && board[column][row] <= 9)
			return Integer.toString(board[column][row]).charAt(0);
		else
			return 'X';
	}

	/**
	 * Returns the live array rather than a copy, so changes made by the caller alter this board.
	 */
	public int[][] toMatrix()
	{
		return board;
	}

	/**
	 * Both branches place board[c][r] at table row r and column c; the unsolved branch shows "X"
	 * in empty cells.
	 */
	public void swingPrint(boolean solved, JTable jt)
	{
		diagnosticPrint("Printing board to a JTable on the GUI.");
		if (solved)
			for (int i = 0; i < 9; i++)
				for (int j = 0; j < 9; j++)
					jt.setValueAt(board[i][j], j, i);
		else
			for (int i = 0; i < 9; i++)
				for (int j = 0; j < 9; j++)
				{
					if (board[j][i] > 0 && board[j][i] <= 9)
						jt.setValueAt(board[j][i], i, j);
					else
						jt.setValueAt("X", i, j);
				}
	}

	/**
	 * Prints dividers after rows 2 and 5, so the nine boxes are separated.
	 */
	public void print()
	{
		for (int i = 0; i < 9; i++)
		{
			printRow(i);
			if (((i + 1) % 3 == 0) && (i < 8))
				System.out.println("-----|-----|-----");
		}
	}

	private void printRow(int row)
	{
		for (int i = 0; i < 9; i++)
		{
			System.out.print(getCell(row, i));
			if (((i + 1) % 3 == 0) && (i < 8))
				System.out.print("|");
			else
				System.out.print(" ");
		}
		System.out.print("\n");
	}
}
