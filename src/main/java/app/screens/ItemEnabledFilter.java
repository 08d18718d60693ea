/*
 * Predicate with two modes: kind 0 passes MenuItem2 objects whose enabled flag is set, and every
 * other kind passes only null strings.
 */
package app.screens;

import java.util.Objects;
import java.util.function.Predicate;

public final class ItemEnabledFilter implements Predicate
{
	public final int kind;
	
	public ItemEnabledFilter(int i)
	{
		this.kind = i;
	}
	
	@Override
	public final boolean test(Object item)
	{
		switch (this.kind) {
			case 0:
				return ((MenuItem2) item).enabled;
			default:
				return Objects.isNull((String) item);
		}
	}
}
