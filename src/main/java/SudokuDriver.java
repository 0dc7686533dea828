/**
 * Starts the program by constructing a DiceConsole and does nothing else.
 */
public class SudokuDriver
{

	public static void main(String[] args)
	{
		new DiceConsole();
	}
}
