/*
 * Shows the bill categories kept by BillRecordStore as a list narrowed to one of six expense
 * types, and lets the user add, delete and pick categories. onCreateView loads every stored
 * category into categories. When none exist, it shows a blocking dialog and runs DataLoadThread to
 * save the defaults from string arrays; a main-thread Handler then reloads and checks the starting
 * radio button. Checking a radio button calls filterByType, which refills filteredItems in place,
 * and that is the same list CategoryAdapter draws. Adds and deletes update both lists and the
 * store together, and a tap passes the item to the registered Callback.
 */
package com.lorvelia.steward.ui.bill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.db.dao.ExpenseChildrenDao;
import com.lorvelia.steward.entity.bean.YsTypeChildren;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    /**
     * Every category loaded from the store, across all types. loadCategories swaps in a new list,
     * so the add and delete handlers must update this list alongside filteredItems.
     */
    private List<YsTypeChildren> categories;
    private ListView listView;
    /**
     * Holds only the categories of the checked type. CategoryAdapter holds this same list object,
     * so it is only cleared and refilled, never reassigned; otherwise the list view would stop
     * seeing changes.
     */
    private List<YsTypeChildren> filteredItems;
    private CategoryAdapter adapter;
    /**
     * Radio ids in the order of the 1-based checkedIndex: index 1 picks the first id, so the
     * default constructor's 1 starts on the first type button.
     */
    private int[] radioIds = new int[]{R.id.sjf,R.id.zxf,R.id.zcf,R.id.rzf,R.id.jdf,R.id.qtf};
    private Callback categoryClickListener;
    private RadioGroup typeGroup;
    /**
     * The last type passed to filterByType. The add dialog uses it when the filtered list is empty
     * and has no item to copy a type from.
     */
    private String currentType;

    private Dialog loadingDialog;
    /**
     * Taken on the main thread in onCreateView, for DataLoadThread, which may outlive the screen.
     */
    private Context appContext;
    public boolean editable;
    /**
     * 1-based position in radioIds of the button checked once categories are loaded; a value
     * outside 1 to 6 throws in checkCurrentType.
     */
    private int checkedIndex;

    public CategoryFragment(boolean editable, int checkedIndex){
        this.editable = editable;
        this.checkedIndex = checkedIndex;
    }

    /**
     * Defaults to editable false and checkedIndex 1, the first radio button.
     */
    public CategoryFragment() {
        this(false, 1);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zxlc_typemanagerfragment, null);
        loadingDialog = new AppUtils().createLoadingDialog(getActivity(), "初始化中");
        appContext = getActivity().getApplicationContext();
        // Neither a touch outside nor back dismisses the dialog, so it stays until the load
        // Handler dismisses it once the defaults are saved.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        typeGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each label must equal the type string that insertDefaultCategories saves for
                // that group, because filterByType compares with equals. An id not listed here
                // leaves the list unchanged.
                switch (checkedId) {
                    case R.id.sjf:
                        filterByType("设计费");
                        break;
                    case R.id.zxf:
                        filterByType("装修费");
                        break;
                    case R.id.zcf:
                        filterByType("主材费");
                        break;
                    case R.id.rzf:
                        filterByType("软装费");
                        break;
                    case R.id.jdf:
                        filterByType("家电费");
                        break;
                    case R.id.qtf:
                        filterByType("其他费");
                        break;
                }
            }
        });

        this.listView = (ListView) view.findViewById(R.id.listview);
        // Created before the adapter and handed to it, so both share one list.
        this.filteredItems = new ArrayList();
        adapter = new CategoryAdapter(filteredItems, getActivity());

        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示").setMessage("是否要删除该分类？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // There are no header views, so position indexes filteredItems directly;
                        // the footer is added as not selectable and never reaches this listener.
                        YsTypeChildren item = CategoryFragment.this.filteredItems.get(position);
                        // Deletes the stored record through the same table code that every load
                        // and save in this class uses.
                        BillRecordStore.deleteRecord(8, CategoryFragment.this.getActivity(), item, null);
                        filteredItems.remove(position);
                        // Removes by equality first, then the loop drops an entry with the same id
                        // if one is still there. The break right after remove stops the for-each
                        // from stepping over a changed list, which would throw
                        // ConcurrentModificationException.
                        categories.remove(item);
                        for (YsTypeChildren typeChildren : categories) {
                            if (typeChildren.getId() == item.getId()) {
                                categories.remove(typeChildren);
                                break;
                            }
                        }
                        // The adapter draws filteredItems itself, so a notify is enough to show
                        // the removal.
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                }).create().show();
                return true;
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (categoryClickListener != null) {
                    // arg2 indexes filteredItems as in the long-click handler; with no Callback
                    // registered, a tap does nothing.
                    categoryClickListener.invoke(CategoryFragment.this.filteredItems.get(arg2));
                }
            }

        });
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.zxlc_chidrentype_footer, null);
        footerView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final EditText addField = new EditText(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(addField).setTitle("添加分类").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isExists = false;
                        String name = addField.getText().toString();
                        // The duplicate check looks only at the checked type's items and compares
                        // the raw text, so the same name may exist under another type, and "a "
                        // and "a" count as different.
                        for (YsTypeChildren item : filteredItems) {
                            if (item.getName().equals(name)) {
                                isExists = true;
                                break;
                            }
                        }
                        // Blank input is rejected by its trimmed form, but the untrimmed text is
                        // what gets saved.
                        if (!TextUtils.isEmpty(name.trim()) && !isExists) {
                            // an empty type list falls back to the currently selected type
                            String type = filteredItems.isEmpty() ? currentType : filteredItems.get(0).getType();
                            YsTypeChildren item = new YsTypeChildren(type, name);
                            long id = BillRecordStore.saveRecord(8, item, getActivity(), null);
                            // The id the save returns is set on the item, so a later delete that
                            // matches by id finds this in-memory object.
                            item.setId(id);
                            // Appended to both lists, so a later filterByType, which rebuilds from
                            // categories, still shows the new item.
                            categories.add(item);
                            CategoryFragment.this.filteredItems.add(item);
                            adapter.notifyDataSetChanged();
                        }
                        // The dialog closes whether or not the name was accepted; a blank or
                        // duplicate name gets no message.
                        dialog.dismiss();

                    }
                }).create().show();
            }
        });
        // The footer is no list item: only its add button reacts, so a tap or long press beside it
        // reaches neither item listener.
        this.listView.addFooterView(footerView, null, false);
        this.listView.setAdapter(adapter);
        // Reads on the main thread. Only when the store holds no categories are the defaults
        // written, and that happens on a background thread.
        loadCategories();
        if (categories.size() == 0) {
            loadingDialog.show();
            // This Handler is created on the main thread, so handleMessage runs there and may
            // touch the views and the dialog.
            new DataLoadThread(new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 1 is the only message DataLoadThread sends, and it is sent after every
                    // default has been saved. A screen left meanwhile has nothing to reload.
                    if (msg.what == 1 && isAdded()) {
                        loadCategories();
                        checkCurrentType();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }

            }).start();
        }else{
            // Categories already exist, so the type is checked at once, and through the radio
            // listener that fills filteredItems.
            checkCurrentType();
        }
        return view;
    }

    private void checkCurrentType() {
        // Checking the button fires the radio listener, which calls filterByType; checkedIndex 3,
        // for example, checks radioIds[2].
        typeGroup.check(radioIds[checkedIndex-1]);
    }

    public void loadCategories() {
        // A new list each call. filteredItems is not refreshed here, so callers follow with a
        // radio check.
        this.categories = new ArrayList();
        List<YsTypeChildren> list = (List<YsTypeChildren>) BillRecordStore.loadRecords(8, this.getActivity(), null, null);
        // A null or empty result leaves categories empty, which onCreateView reads as needing
        // defaults.
        if (list != null && list.size() > 0) {
            this.categories.addAll(list);
        }

    }


    public void filterByType(String type) {
        // Rebuilds from categories by exact type equality. With loaded types A, B, A, filtering by
        // A leaves two items in their loaded order, and a type with no match leaves an empty list.
        this.filteredItems.clear();
        for (YsTypeChildren child : categories) {
            if (child.getType().equals(type)) {
                this.filteredItems.add(child);
            }
        }
        // Set even when nothing matched, so the add dialog can still give a new item this type.
        currentType = type;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs on DataLoadThread. The design fees are saved one at a time through BillRecordStore,
     * while the other five types are saved in batches through ExpenseChildrenDao.saveAll. It reads
     * and saves through appContext, so it goes on if the fragment is detached meanwhile.
     */
    public void insertDefaultCategories() {
        String[] designExpenses = appContext.getResources().getStringArray(R.array.zxlc_sjf1);
        for (String str : designExpenses) {
            BillRecordStore.saveRecord(8, new YsTypeChildren("设计费", str), appContext, null);
        }
        String[] constructionExpenses = appContext.getResources().getStringArray(R.array.zxlc_zxf);
        // Each array entry becomes one category under the label that the radio listener filters
        // for.
        List<YsTypeChildren> chilrenList = new ArrayList<YsTypeChildren>();
        for (String str : constructionExpenses) {
            YsTypeChildren item = new YsTypeChildren("装修费", str);
            chilrenList.add(item);
        }
        // A separate DAO is made for each batch, each on appContext.
        ExpenseChildrenDao dao = new ExpenseChildrenDao(appContext);
        dao.saveAll(chilrenList);
        String[] materialExpenses = appContext.getResources().getStringArray(R.array.zxlc_zcf);
        List<YsTypeChildren> zcfChildrenList = new ArrayList<YsTypeChildren>();
        for (String str : materialExpenses) {
            YsTypeChildren item = new YsTypeChildren("主材费", str);
            zcfChildrenList.add(item);
        }
        ExpenseChildrenDao Chilrendao = new ExpenseChildrenDao(appContext);
        Chilrendao.saveAll(zcfChildrenList);
        String[] softFitExpenses = appContext.getResources().getStringArray(R.array.zxlc_rzf);
        List<YsTypeChildren> rzfChilrenList = new ArrayList<YsTypeChildren>();
        for (String str : softFitExpenses) {
            YsTypeChildren item = new YsTypeChildren("软装费", str);
            rzfChilrenList.add(item);
        }
        ExpenseChildrenDao rzfdao = new ExpenseChildrenDao(appContext);
        rzfdao.saveAll(rzfChilrenList);
        String[] applianceExpenses = appContext.getResources().getStringArray(R.array.zxlc_jdf);
        List<YsTypeChildren> jdfChilrenList = new ArrayList<YsTypeChildren>();
        for (String str : applianceExpenses) {
            YsTypeChildren item = new YsTypeChildren("家电费", str);
            jdfChilrenList.add(item);
        }
        ExpenseChildrenDao jdfdao = new ExpenseChildrenDao(appContext);
        jdfdao.saveAll(jdfChilrenList);
        String[] otherExpenses = appContext.getResources().getStringArray(R.array.zxlc_qtf);
        List<YsTypeChildren> qtfChilrenList = new ArrayList<YsTypeChildren>();
        for (String str : otherExpenses) {
            YsTypeChildren item = new YsTypeChildren("其他费", str);
            qtfChilrenList.add(item);
        }
        ExpenseChildrenDao qtfdao = new ExpenseChildrenDao(appContext);
        qtfdao.saveAll(qtfChilrenList);
    }


    public void setOnCategoryClickListener(Callback listener) {
        this.categoryClickListener = listener;
    }


    /**
     * Draws each item's name from the shared filteredItems list, reusing a recycled row view when
     * the list passes one in.
     */
    class CategoryAdapter extends BaseAdapter {

        List<YsTypeChildren> items;
        LayoutInflater inflater;

        CategoryAdapter(List<YsTypeChildren> list, Context context) {
            this.inflater = LayoutInflater.from(context);
            this.items = list;
        }


        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int arg0) {
            return this.items.get(arg0);
        }

        public long getItemId(int arg0) {
            // Ids are just positions, so they shift as items are deleted or filtered and do not
            // identify stored records.
            return (long) arg0;
        }

        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view;
            if (arg1 == null) {
                view = this.inflater.inflate(R.layout.zxlc_chidrenitem, null);
            } else {
                view = arg1;
            }
            YsTypeChildren typeChildren = this.items.get(arg0);
            ((TextView) view.findViewById(R.id.name)).setText(typeChildren.getName());
            return view;
        }

    }


    /**
     * A new thread is started by each onCreateView that finds no categories; it holds the Handler
     * created there.
     */
    class DataLoadThread extends Thread {
        private Handler handler;

        public DataLoadThread(Handler handler) {
            this.handler = handler;
        }

        public void run() {
            super.run();
            insertDefaultCategories();
            this.handler.sendEmptyMessage(1);
        }
    }

}
