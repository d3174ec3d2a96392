package com.lorvelia.assistant.activity;

/**
 * The picture screens' close hooks under the name the photo browser uses unqualified: those of
 * com.lorvelia.app.AppHelper.
 */
public class AppHelper extends com.lorvelia.app.AppHelper {
}
