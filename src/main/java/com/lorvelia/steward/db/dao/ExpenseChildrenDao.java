/*
 * Reads and writes second-level expense types in the feiyongchildren table through
 * DatabaseManager, opening and closing the connection inside each method. The table itself has no
 * unique constraint. insert and saveAll keep type and name pairs unique by querying for the pair
 * before writing it. Rows are read back by column position: id, type, name.
 */
package com.lorvelia.steward.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvelia.steward.entity.bean.YsTypeChildren;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用二级类型存取
 *
 */
public class ExpenseChildrenDao {

	private DatabaseManager dbManager;

	public ExpenseChildrenDao(Context context) {
		dbManager = new DatabaseManager(context);
	}

	/**
	 * 删除费用二级类型
	 * 
	 * @param ysTypeChildrend
	 */
	public void delete(YsTypeChildren ysTypeChildrend) {
		dbManager.open();
		// A null argument clears the whole table, because DatabaseManager.delete passes a null
		// whereClause; otherwise only the row with that id goes.
		if (ysTypeChildrend == null) {
			dbManager.delete("feiyongchildren", null);
		}else {
			dbManager.delete("feiyongchildren", "id=?", new String[] { ""+ysTypeChildrend.getId() });
		}
		dbManager.close();
	}

	/**
	 * 查询费用二级类型
	 */
	public List<YsTypeChildren> getAll() {
		List<YsTypeChildren> ys = null;
		dbManager.open();
		Cursor cursor = dbManager.query("feiyongchildren", null, null, null);
		// The list is created before the cursor check, so an empty table or a failed query returns
		// an empty list, not null.
		ys = new ArrayList<YsTypeChildren>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Column 1 is type and column 2 is name, following the CREATE TABLE order; column
				// 0 is the autoincrement id.
				YsTypeChildren type = new YsTypeChildren(cursor.getString(1), cursor.getString(2));
				type.setId(cursor.getLong(0));
				ys.add(type);
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		dbManager.close();
		return ys;
	}

	/**
	 * 添加费用二级类型
	 * 
	 * @param ysTypeChildren
	 */
	public long insert(YsTypeChildren ysTypeChildren) {
		dbManager.open();
		long id = -1;
		Cursor cursor = null;
		cursor = dbManager.query("feiyongchildren", null, "type=? and name=?",
				new String[] { ysTypeChildren.getType(),
						ysTypeChildren.getName() }, null);
		// An existing pair returns -1, the same value as a failed insert, so callers cannot tell a
		// duplicate from an error.
		if (cursor != null && cursor.getCount() > 0) {
			// already exists
			cursor.close();
			dbManager.close();
		} else {
			if (cursor!=null) {
				cursor.close();
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("type", ysTypeChildren.getType());
			contentValues.put("name", ysTypeChildren.getName());
			id = dbManager.insert("feiyongchildren", contentValues);
			dbManager.close();
		}
		return id;
	}

	/**
	 * 存储费用二级类型
	 * 
	 * @param ysTypes
	 */
	public void saveAll(List<YsTypeChildren> ysTypes) {
		dbManager.open();
		// One connection serves the whole loop. Each insert happens before the next lookup, so a
		// pair repeated inside the list is stored once: for example, two ("a","x") entries produce
		// one row.
		for (YsTypeChildren ysType : ysTypes) {
			Cursor cursor = dbManager.query("feiyongchildren", null,
					"type=? and name=?",
					new String[] { ysType.getType(), ysType.getName() }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				continue;
			}
			if (cursor!=null) {
				cursor.close();
			}
			// no exist and will insert
			ContentValues contentValues = new ContentValues();
			contentValues.put("type", ysType.getType());
			contentValues.put("name", ysType.getName());
			dbManager.insert("feiyongchildren", contentValues);
		}
		dbManager.close();
	}
}
