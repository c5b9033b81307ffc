// Stand-in for GeTui's GTNotificationMessage (push service, not served): a notification the push service showed.
package com.igexin.sdk.message;

/**
 * Empty in this stub, without the title and content the SDK's message carries.
 */
public class GTNotificationMessage {
}
