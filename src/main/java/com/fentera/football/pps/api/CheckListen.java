/*
 * Callback through which OrderCheck hands out each stored order id.
 */
package com.fentera.football.pps.api;

public interface CheckListen {
	public void checkOrder(String orderid);
}
