/*
 * Read helpers over the discovery cache, keyed by MAC address: a lookup by serial number and a
 * list snapshot sorted by signal strength.
 */
package com.dalvario.livelockapi.ble;

import com.dalvario.livelockapi.iot.LiveLock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LockUtility {

	/**
	 * Sorts by RSSI, highest first. For example, locks at -40 and -70 sort as -40, then -70,
	 * because rssi2 is compared against rssi1.
	 */
	private Comparator rssiComparator= new Comparator(){
		public int compare(Object lock1, Object lock2) {
			int rssi1 = (int) ((LiveLock) lock1).getRSSI().getValue();
			int rssi2 = (int) ((LiveLock) lock2).getRSSI().getValue();
			return Integer.valueOf(rssi2).compareTo(Integer.valueOf(rssi1));
	}
	};


	public LiveLock getLock(String InputSN,Map mValuesMap)
	{

		// Iterating a synchronized map requires holding its lock, or scan and expiry threads could
		// change it mid-loop.
		synchronized (mValuesMap) {
		Iterator<Map.Entry> itr = mValuesMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry pair = itr.next();
			LiveLock liveLock = (LiveLock) pair.getValue();

				// Locks without a serial number are skipped. The first case-insensitive match in
				// map iteration order is returned.
				if (liveLock.getSerialNumber() != null && InputSN != null) {
				if (liveLock.getSerialNumber().toUpperCase().equals(InputSN.toUpperCase())) {
					return liveLock;
				}
			}
		}
		}
		return  null;
	}

	/**
	 * Copies the values first so that sorting never reorders or locks the shared map.
	 */
	public List<LiveLock> getLockList(Map mValuesMap)
	{
		List<LiveLock>  list = new ArrayList<>(mValuesMap.values());
		list.sort(rssiComparator);
	   return list;
	}


}
