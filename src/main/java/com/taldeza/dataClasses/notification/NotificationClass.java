/*
 * Notification description with title, content, action, tag and id, plus both a single button
 * field and a list of buttons.
 */
package com.taldeza.dataClasses.notification;

import com.taldeza.dataClasses.Action;

import java.util.List;

public class NotificationClass {
    public String title;
    public String content;
    public Action action;
    public String tag;
    public int id;
    public NotificationButton button;
    public List<NotificationButton> buttons;
}
