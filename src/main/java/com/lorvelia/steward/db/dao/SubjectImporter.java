/*
 * Copies rows of the local zhuanti table into an ORMLite table as TSubject objects. All rows are
 * read and the local database is closed first; the inserts then run in a single transaction.
 */
package com.lorvelia.steward.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.lorvelia.api.entity.knowledge.TSubject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SubjectImporter{

    private Context context;

    private DatabaseManager helper;

    public SubjectImporter(Context context) {
        this.context = context;
        helper = new DatabaseManager(context);
    }
    public void importSubjects(final Dao<TSubject, ?> dao) {
        helper.open();
        // Columns are read by position: index 0, zid, becomes the article id, index 1 the title
        // and index 2 the filename.
        Cursor query = helper.query("zhuanti", new String[]{"zid","title","filename","commentnumber"}, null, null);
        final List<TSubject> subjects = new ArrayList<>();
        if (query != null&&query.getCount() > 0) {
            while (query.moveToNext()) {
                TSubject tSubject=new TSubject();
                tSubject.setArticle_id(query.getString(0));
                tSubject.setTitle(query.getString(1));
                tSubject.setFilename(query.getString(2));
                subjects.add(tSubject);
            }
        }
        if (query != null) {
            query.close();
        }
        helper.close();
        try {
            // callInTransaction commits only if every create succeeds and rolls back otherwise; an
            // empty table still runs an empty transaction.
            TransactionManager.callInTransaction(dao.getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (TSubject subject:subjects) {
                                dao.create(subject);
                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            // The failure is only printed, and the method returns normally in either case.
            e.printStackTrace();
        }


    }

}
