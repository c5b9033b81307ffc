// Stand-in for GeTui's GTCmdMessage (push service, not served): the result of a command sent to the push service.
package com.igexin.sdk.message;

/**
 * Empty in this stub; the SDK's class carries the command's fields.
 */
public class GTCmdMessage {
}
