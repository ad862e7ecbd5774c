package com.ixvimex;

/**
 * Each callback receives the activity that raised the event.
 */
public interface MonitoredActivity$LifeCycleListener{
		public void onActivityCreate(MonitoredActivity activity);
		public void onActivityDestroy(MonitoredActivity activity);
		public void onActivityStart(MonitoredActivity activity);
		public void onActivityStop(MonitoredActivity activity);
	}
