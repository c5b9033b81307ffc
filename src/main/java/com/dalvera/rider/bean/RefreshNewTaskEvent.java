/*
 * Holds no data; only its type distinguishes an instance.
 */
package com.dalvera.rider.bean;

public class RefreshNewTaskEvent {

}
