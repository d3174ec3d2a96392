package com.lorvelia.assistant.activity;

/**
 * The page the web bridge's fourth link opens: the maker's other apps, the more-apps page under
 * the name the bridge uses.
 */
public class OtherPageActivity extends MoreAppActivity {
}
