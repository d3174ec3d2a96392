/*
 * Full-screen picture browser used while writing a diary, built on LocalePicBrowserActivity's
 * pics, index, viewPager and picAdapter. It hides the action bar and shows its own top bar with a
 * position title and a delete button. A delete removes the current picture and records its URL.
 * Every exit path calls setResult(), which returns the deleted URLs as "urls" with RESULT_OK and
 * finishes: the back key, the top-bar back button, up navigation, and deleting the last picture.
 * EventBus registration happens in onCreate and onRestart and is undone in onStop, so each
 * register is matched.
 */
package com.lorvelia.steward.ui.locale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.TBaseEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 写日记-大图预览
 */
public class TWriteDiaryBigPicBrowseActivity extends LocalePicBrowserActivity {
    /**
     * URLs of removed pictures in the order they were deleted, handed back to the caller.
     */
    private List<String> deletes;
    private TextView txtTitle, txtDelete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        deletes = new ArrayList<>();
        pageMark.setVisibility(View.GONE);
        actionBar.hide();
        txtDelete = (TextView) findViewById(R.id.delete);
        if (pics != null && pics.size() > 0) {
            actionBar.setTitle(index + "/" + pics.size());
            txtTitle = (TextView) findViewById(R.id.title);
            findViewById(R.id.topbar).setVisibility(View.VISIBLE);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult();
                }
            });
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete();
                }
            });
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // The page index starts at 0 and is shown from 1: the third of five pictures
                    // shows 3 of 5.
                    txtTitle.setText(Html.fromHtml("<big color='#00000000'>" + (i + 1) + "</big>/" + pics.size()));
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            txtTitle.setText(Html.fromHtml("<big color='#00000000'>" + (index + 1) + "</big>/" + pics.size()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            delete();
        }
        return super.onOptionsItemSelected(item);
    }

    public void delete() {
        // With no pages shown there is nothing to delete, so the screen just returns its result.
        if (viewPager.getChildCount()==0) {
            setResult();
            return;
        }
        // Only deletes when the current page is within pics; the URL is recorded before the
        // picture is removed.
        if (viewPager.getCurrentItem() < pics.size()) {
            deletes.add(pics.get(viewPager.getCurrentItem()).getUrl());
            pics.remove(viewPager.getCurrentItem());
            // Removing the last picture finishes the screen, though the adapter is still notified
            // below.
            if (pics.size() == 0) {
                setResult();
            }
            picAdapter.notifyDataSetChanged();
            txtTitle.setText(viewPager.getCurrentItem() + 1 + "/" + pics.size());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * EventBus needs at least one public onEvent method on a class before it can be registered,
     * even when the method does nothing.
     */
    public void onEvent(TBaseEvent baseEvent) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the deletions and finishes; the key event still goes on to the
        // superclass.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }
    public void setResult() {
        Intent intent = new Intent();
        // The cast works because deletes is created as an ArrayList, which is Serializable.
        intent.putExtra("urls", (Serializable) deletes);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
