package com.ixvimex;

/**
 * Empty implementation of every callback, so subclasses override only the events they need.
 */
public class MonitoredActivity$LifeCycleAdapter implements MonitoredActivity$LifeCycleListener{
		@Override
		public void onActivityCreate(MonitoredActivity activity) {
			
		}
		@Override
		public void onActivityDestroy(MonitoredActivity activity) {
			
		}
		@Override
		public void onActivityStart(MonitoredActivity activity) {
			
		}
		@Override
		public void onActivityStop(MonitoredActivity activity) {
			
		}
}
