/*
 * Holds two QT counters, success and failure, exposed only through getters.
 */
package com.zebra.rfid.api3;

class ImpinjStats  {
	int m_QTSuccesCount;
	int m_QTFailureCount;

	public int getQTSuccesCount() {
		return m_QTSuccesCount;
	}

	public int getQTFailureCount() {
		return m_QTFailureCount;
	}
}
