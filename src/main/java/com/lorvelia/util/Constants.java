package com.lorvelia.util;

/**
 * The shared values under the name some old screens use: those of ApiUrls.
 */
public class Constants extends ApiUrls {
}
