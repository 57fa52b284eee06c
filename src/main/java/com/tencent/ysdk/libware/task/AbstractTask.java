/*
 * Base for periodic tasks whose tick counter is advanced and reset by an outside dispatcher.
 */
package com.tencent.ysdk.libware.task;

public abstract class AbstractTask {
	private int tickCount = 0;
	private String name = "";

	protected abstract int getDelay();
	
	public abstract int getPeriod();
	
	public abstract void execute();
	
	public AbstractTask(String name) {
    	setName(name);
    }
	
	public final int getTickCount() {
		return tickCount;
	}
	
	public final void tick() {
		tickCount++;
	}
	
	public final void resetTick() {
		tickCount = 0;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void initTickCount() {
		// Period 5 with delay 2 starts the count at 3, so it reaches 5 after two ticks.
		tickCount = getPeriod() - getDelay();
	}
}
