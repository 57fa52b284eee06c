/*
 * Runs registered tasks from one Timer that fires every minute. Each firing ticks every task, runs
 * those whose count equals their period, then resets them. Tasks are keyed by name in one map
 * shared by callers and the timer thread, and writes and dispatch lock on that map. The first
 * addTask call starts the timer.
 */
package com.tencent.ysdk.libware.task;

import com.tencent.ysdk.libware.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TaskDispatcher {

	private HashMap tasks;

	private final int intervalMs = 60 * 1000; // 执行间隔(毫秒)

	private Timer timer = null;

	private boolean started = false;

	private TaskDispatcher() {
		tasks = new HashMap();
	}

	private static volatile TaskDispatcher instance = null;

	public static TaskDispatcher getInstance() {
		if (instance == null) {
			synchronized (TaskDispatcher.class) {
				if (instance == null) {
					instance = new TaskDispatcher();
				}
			}
		}
		return instance;
	}

	public int addTask(AbstractTask task) {
		LogUtil.debug("YSDK_TASK", "add task:" + task.getName());
		int taskId = -1;
		// A duplicate name keeps the existing task and returns -1, while a new one returns 0.
		if (!tasks.containsKey(task.getName())) {
			synchronized (tasks) {
				tasks.put(task.getName(), task);
				taskId = 0;

				// With the count at 0, a task with period 3 first runs on the third firing after
				// it is added.
				task.resetTick();
			}
		}

		// 首次添加一个任务时，启动定时器
		if (!started) {
			start();
		}

		return taskId;
	}

	// 得到一个任务的引用
	public AbstractTask getTask(String taskName) {
		if (tasks.containsKey(taskName)) {
			return (AbstractTask) tasks.get(taskName);
		}
		return null;
	}

	public Boolean removeTask(String taskName) {
		LogUtil.debug("YSDK_TASK", "remove task:" + taskName);
		Boolean ret = false;
		if (taskName != null && tasks.containsKey(taskName)) {
			// 任务机事件可能是多线程发生，加锁
			synchronized (tasks) {
				tasks.remove(taskName);
				ret = true;
			}
		}

		return ret;
	}

	// 启动
	public synchronized void start() {
		if (!started) {
			timer = new Timer();
			// Delay 0 makes the first firing immediate, so every task is ticked once as soon as
			// the timer starts.
			timer.schedule(new DispatchTask(), 0, intervalMs); // 毫秒

			started = true;
		}

	}

	private class DispatchTask extends TimerTask {

		@Override
		public void run() {
			LogUtil.info("TaskDispatcher run");

			// 取出所有注册的任务，依次判断是否达到执行点，执行相应任务
			synchronized (tasks) {
				for (Iterator iter = tasks.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();

					AbstractTask task = (AbstractTask) entry.getValue();
					task.tick();

					if (task.getTickCount() == task.getPeriod()) {
						// execute runs on the timer thread while the map lock is held, so adds and
						// removes wait until it finishes.
						task.execute();
						task.resetTick();
					}
				}
			}

		}

	}
}
