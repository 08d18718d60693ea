package app.screens;

import androidx.activity.OnBackPressedCallback;

/**
 * Back callback that does nothing, so Back is ignored while it is enabled. The int is unused.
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
