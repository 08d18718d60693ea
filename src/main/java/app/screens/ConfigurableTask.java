package app.screens;

import androidx.activity.OnBackPressedCallback;

/**
 * Task holding a priority. The boolean goes to BaseTask unchanged.
 */
public final class ConfigurableTask extends OnBackPressedCallback
{
	public final int priority;
	
	public ConfigurableTask(int priority, boolean requiresMainThread)
	{
		super(requiresMainThread);
		this.priority = priority;
	}
	
	private void prepare()
	{
	}
	
	private void release()
	{
	}
	
	@Override
	public final void handleOnBackPressed()
	{
		final int priority = this.priority;
	}
}
