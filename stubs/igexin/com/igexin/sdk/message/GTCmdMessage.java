package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's GTCmdMessage (not served by any registry).
 * The app reads nothing from it.
 */
public class GTCmdMessage {
}
