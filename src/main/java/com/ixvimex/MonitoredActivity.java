package com.ixvimex;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Activity that forwards create, start, stop and destroy to its registered listeners, each call
 * made after the framework's own callback has run.
 */
abstract class MonitoredActivity extends Activity{

	private final ArrayList<MonitoredActivity$LifeCycleListener> listeners = new ArrayList<MonitoredActivity$LifeCycleListener>();
	
	public void addLifeCycleListener(MonitoredActivity$LifeCycleListener listener){
		// Duplicates are ignored, so a listener gets each event once however often it is added.
		if(listeners.contains(listener)) return;
		listeners.add(listener);
		
	}
	public void removeLifeCycleListener(MonitoredActivity$LifeCycleListener listener){
		listeners.remove(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only listeners registered before this point receive the create event.
		for(MonitoredActivity$LifeCycleListener listener : listeners){
			listener.onActivityCreate(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for(MonitoredActivity$LifeCycleListener listener : listeners){
			listener.onActivityDestroy(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		for(MonitoredActivity$LifeCycleListener listener : listeners){
			listener.onActivityStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		for(MonitoredActivity$LifeCycleListener listener : listeners){
			listener.onActivityStop(this);
		}
	}
	
}
