package com.lorvelia.api.entity.dexpose;

/**
 * One entry of the update/AndroidPackage reply. No caller reads its fields.
 */
public class TPatchApkInfo {
}
