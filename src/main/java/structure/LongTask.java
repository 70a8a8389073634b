package structure;

/**
 * Progress of the one long task running at a time. A worker thread writes it and a Swing Timer
 * polls it. The task counts as done when setDone(true) was called or current reaches the length,
 * so init(0) is done at once and a Stop button ends a task with setCurrent(getLengthOfTask()).
 */
public class LongTask {
	private static volatile int lengthOfTask = 0;
	private static volatile int current = 0;
	private static volatile boolean done = false;

	public static void init(int length) {
		lengthOfTask = length;
		current = 0;
		done = false;
	}

	public static int getCurrent() {
		return current;
	}

	public static void setCurrent(int n) {
		current = n;
	}

	public static int getLengthOfTask() {
		return lengthOfTask;
	}

	public static boolean isDone() {
		return done || current >= lengthOfTask;
	}

	public static void setDone(boolean b) {
		done = b;
	}
}
