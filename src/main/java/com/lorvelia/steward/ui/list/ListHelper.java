/*
 * Static helpers that open the list screens and restrict decimal input in an EditText. Each open
 * method passes its arguments unchanged to one activity's static starter. openModifyOrDetail uses
 * the stage value to choose between the editor and the detail page. limitDecimalInput attaches a
 * TextWatcher that rewrites the field's text as the user types.
 */
package com.lorvelia.steward.ui.list;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 清单 帮助类，提供页面跳转和输入限制等简单重复操作
 *
 */
public class ListHelper {


    /**
     * 启动空白页面，生成新清单
     */
    public static void openAddList(Activity activity, String pid) {
        TListAddActivity.startListAdd(activity, pid);

    }

    /**
     * listStage 为 "1" 时启动编辑页面，否则启动详情页面
     */
    public static void openModifyOrDetail(Activity activity, String listId, String pid, String listStage) {
        // listStage must not be null, because equals is called on it. Any value other than "1",
        // including an empty string, opens the detail page.
        if (listStage.equals("1")) {
            TListModifyActivity.startModifyActivity(activity, listId, pid);
        } else {
            TListDetailActivity.startListDetail(activity, listId, pid);
        }
    }



    /**
     * 打开加载指定清单List列表，(启动可操作列表)
     */
    public static void openSelectList(Activity activity, String catId, String name, String fetchShopOnline) {
        TListSelectListActivity.startListListActivity(activity, catId, name, fetchShopOnline);
    }

    /**
     * 启动评论列表
     */
    public static void openListComment(Context context, String listId, String listType, String catId, String name, String fetchShopOnline) {
        TListAllListActivity.startListCommentActivity(context, listId, listType, catId, name, fetchShopOnline);
    }

    /**
     * 打开分类列表页
     */
    public static void openAllList(Context context, String catId, String pid, String title) {
        TListAllListActivity.startListListActivity(context, catId, pid, title);
    }


    /**
     * 限制数字输入的小数点
     */
    public static void limitDecimalInput(final EditText editText, final int size) {
        // Each call adds another watcher, so calling this twice on one field stacks two sets of
        // rules. setText inside the watcher fires onTextChanged again, so every rewrite is checked
        // against the rules below once more.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the point are counted as length minus one minus the point's
                    // index. With size 2, "3.145" gives 5-1-1 = 3, which is more than 2, so the
                    // text is cut to index+size+1 = 4 characters, "3.14".
                    if (s.length() - 1 - s.toString().indexOf(".") > size) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + size + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //以小数点开头，前边加上0
                if (s.toString().trim().substring(0).equals(".")) {
                    // A field holding only "." becomes "0.", with the cursor placed after the
                    // point.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                //01 -> 0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                } else if (!TextUtils.isEmpty(s)) {
                    try {
                        //超过上限时去掉最后输入的一位
                        if (Float.parseFloat(s.toString()) > 10000000) {
                            s = s.toString().subSequence(0, s.length() - 1);
                            editText.setText(s);
                            editText.setSelection(s.length());
                        }
                    } catch (NumberFormatException e) {
                        // Text that Float cannot parse is only logged and left unchanged in the
                        // field.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


}
