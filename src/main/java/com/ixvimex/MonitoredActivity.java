/*
 * Abstract Activity that forwards its create, start, stop and destroy callbacks to registered
 * listeners, each time after the superclass method has run. Listeners are called in registration
 * order. LifeCycleAdapter gives empty implementations so a listener can override only the events
 * it needs.
 */
package com.ixvimex;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

abstract class MonitoredActivity extends Activity{

	private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();
	
	public void addLifeCycleListener(LifeCycleListener listener){
		// Duplicates are found with equals, so adding the same listener twice still gives one
		// callback per event.
		if(listeners.contains(listener)) return;
		listeners.add(listener);
		
	}
	public void removeLifeCycleListener(LifeCycleListener listener){
		listeners.remove(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only listeners added before this point see the create event. A listener that removes
		// itself inside a callback makes this for-each loop throw ConcurrentModificationException.
		for(LifeCycleListener listener : listeners){
			listener.onActivityCreate(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for(LifeCycleListener listener : listeners){
			listener.onActivityDestroy(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		for(LifeCycleListener listener : listeners){
			listener.onActivityStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		for(LifeCycleListener listener : listeners){
			listener.onActivityStop(this);
		}
	}
	
	public interface LifeCycleListener{
		public void onActivityCreate(MonitoredActivity activity);
		public void onActivityDestroy(MonitoredActivity activity);
		public void onActivityStart(MonitoredActivity activity);
		public void onActivityStop(MonitoredActivity activity);
	}

	public static class LifeCycleAdapter implements LifeCycleListener{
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
}
