/*
 * Notification entry made of an action string plus three untyped Object values, carried in
 * Action.barNotifications.
 */
package com.taldeza.dataClasses;

public class BarNotificationClass {
	public String action;
	public Object value1, value2, value3;
}
