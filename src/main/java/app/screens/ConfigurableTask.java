package app.screens;

import app.tasks.BaseTask;

/**
 * Task holding a priority. The boolean goes to BaseTask unchanged.
 */
public final class ConfigurableTask extends BaseTask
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
	public final void execute()
	{
		final int priority = this.priority;
	}
}
