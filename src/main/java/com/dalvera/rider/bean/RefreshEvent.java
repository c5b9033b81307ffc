/*
 * Carries no data; only its type distinguishes this object.
 */
package com.dalvera.rider.bean;

public class RefreshEvent {

}
