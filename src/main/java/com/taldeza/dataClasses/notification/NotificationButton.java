/*
 * Button spec with a title and an action; icon stays -1 when it is not set.
 */
package com.taldeza.dataClasses.notification;

import com.taldeza.dataClasses.Action;

public class NotificationButton {
    public String title;
    public Action action;
    public int icon = -1;
}
