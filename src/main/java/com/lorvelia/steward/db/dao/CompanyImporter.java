/*
 * Copies the rows of the local souchanggongsi table, read through DatabaseManager, into TCompany
 * objects. It then writes them through the given ORMLite Dao in one transaction. The cursor is
 * fully read and the DatabaseManager closed before any write starts. An empty or missing table
 * yields an empty list, and nothing is created.
 */
package com.lorvelia.steward.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.lorvelia.api.entity.company.TCompany;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * 公司数据初始化
 */
public class CompanyImporter {

    private Context context;
    private DatabaseManager dbManager;

    public CompanyImporter(Context context) {
        this.context = context;
        dbManager = new DatabaseManager(context);
    }

    public void importCompanies(final Dao<TCompany, ?> dao) {
        // Seeded with the current time, so viewnums differs on each import; it is invented here,
        // not read from the table.
        Random random = new Random(System.currentTimeMillis());
        final List<TCompany> companies = new ArrayList<TCompany>();
        dbManager.open();
        Cursor cursor = dbManager.query("souchanggongsi", null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                TCompany company = new TCompany();
                // Indexes follow the column order of the souchanggongsi CREATE TABLE: 1 cid, 2
                // cname, 5 koubei, 6 anli (stored as caseNum), and 10 logo (stored as headPhoto).
                company.setId(cursor.getString(1));
                company.setCname(cursor.getString(2));
                company.setKoubei(cursor.getString(5));
                company.setCaseNum(cursor.getString(6));
                company.setHeadPhoto(cursor.getString(10));
                // nextInt(10000) gives 0 to 9999 views.
                company.setViewnums(String.valueOf(random.nextInt(10000)));
                // Every imported company is marked as collected.
                company.setIsCollection(1);
                companies.add(company);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dbManager.close();
        try {
            // All creates commit together. If any create throws, ORMLite rolls the whole batch
            // back, and the SQLException is only printed.
            TransactionManager.callInTransaction(dao.getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (TCompany company : companies) {
                                dao.create(company);
                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
