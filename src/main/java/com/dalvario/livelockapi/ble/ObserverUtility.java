/*
 * Adds and removes observers on a list the caller owns. Duplicates are allowed, and remove deletes
 * only the first matching entry.
 */
package com.dalvario.livelockapi.ble;

import java.util.List;

public class ObserverUtility {
	
	public ObserverUtility() {
		super();
	}
	
	public void  addObserver(List<LiveLockDiscoveryManagerObserver> observers,LiveLockDiscoveryManagerObserver observer){
		observers.add(observer);
	}
	  
	public void removeObserver(List<LiveLockDiscoveryManagerObserver> observers, LiveLockDiscoveryManagerObserver observer) {
        observers.remove(observer);
    }	
}
