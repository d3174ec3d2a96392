package com.lorvelia.api.entity.user;

/**
 * Reply of the login and register calls. No caller in the tree reads its fields.
 */
public class TUserLogin {
}
