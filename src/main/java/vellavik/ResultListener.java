package vellavik;

public interface ResultListener {
	public void onResult(ScreenController screen, int result);
}
