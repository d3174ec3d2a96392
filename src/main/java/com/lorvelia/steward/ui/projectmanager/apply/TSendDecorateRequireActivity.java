package com.lorvelia.steward.ui.projectmanager.apply;

import com.lorvelia.steward.ui.projectmanager.TSendProjectActivity;

/**
 * 发布装修需求
 *
 * The requirement form under the name DecorateOptionHelper opens it by: TSendProjectActivity reads
 * the "clickNumber" and "ptag" it is given and returns the new project's yid under "project" with
 * RESULT_OK.
 */
public class TSendDecorateRequireActivity extends TSendProjectActivity {
}
