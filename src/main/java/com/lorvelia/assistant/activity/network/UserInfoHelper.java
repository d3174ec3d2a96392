package com.lorvelia.assistant.activity.network;

/**
 * The account screen's helper for the signed-in user's details, which it loads itself.
 */
public class UserInfoHelper {
}
