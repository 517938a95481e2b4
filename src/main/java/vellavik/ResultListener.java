/*
 * Callback through which a BaseScreen reports an integer result to its listener.
 */
package vellavik;

public interface ResultListener {
	public void onResult(BaseScreen screen, int result);
}
