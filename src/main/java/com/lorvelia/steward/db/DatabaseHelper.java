/*
 * Opens the app's ORMLite SQLite database at version 2. On a fresh install, onCreate builds every
 * table, seeds companies and subjects through importers, and moves collections from an older store
 * into the picture tables. onUpgrade only adds the strategy search history table. getInstance
 * hands out one shared helper, although the DAO base class builds a new helper for each call.
 */
package com.lorvelia.steward.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.database.entity.TCalculatorHistory;
import com.database.entity.TDayPushInfo;
import com.database.entity.TDiaryCach;
import com.database.entity.TDiaryCachImg;
import com.database.entity.TLocation;
import com.database.entity.TSearchHistoryEntity;
import com.database.entity.TSearchStrategyHistoryEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvelia.api.entity.collect.TCollect;
import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.list.THistoryBuyPlace;
import com.lorvelia.api.entity.locale.TDiary;
import com.lorvelia.api.entity.locale.TDiaryImg;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.entity.update.TDownloadRecode;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.db.dao.CompanyImporter;
import com.lorvelia.steward.db.dao.SubjectImporter;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Set once by getInstance and reused afterwards. The constructor stays public, so other
     * helpers can exist beside this one.
     */
    static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        // A database stored at a lower version is passed to onUpgrade instead of onCreate.
        super(context, "to8to_guanjia.db", null, 2);
    }


    /**
     * The first caller's context is kept in the static field; later calls ignore the context they
     * pass.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TSearchStrategyHistoryEntity.class);
            TableUtils.createTable(connectionSource, TCalculatorHistory.class);
            TableUtils.createTable(connectionSource, TSearchHistoryEntity.class);
            TableUtils.createTable(connectionSource, TCompany.class);
            TableUtils.createTable(connectionSource, TCompanyCase.class);
            TableUtils.createTable(connectionSource, TSinglePic.class);
            TableUtils.createTable(connectionSource, TMultiPic.class);
            TableUtils.createTable(connectionSource, TLocation.class);
            TableUtils.createTable(connectionSource, TDiaryCachImg.class);
            TableUtils.createTable(connectionSource, TDiaryCach.class);
            TableUtils.createTable(connectionSource, TDiary.class);
            TableUtils.createTable(connectionSource, TArticle.class);
            TableUtils.createTable(connectionSource, TSubject.class);
            TableUtils.createTable(connectionSource, TDiaryImg.class);
            TableUtils.createTable(connectionSource, TDownloadRecode.class);
            TableUtils.createTable(connectionSource, TCollect.class);
            TableUtils.createTable(connectionSource, THistoryBuyPlace.class);
            TableUtils.createTable(connectionSource, TLocale.class);
            TableUtils.createTable(connectionSource, TDayPushInfo.class);

            // The importers get DAOs built directly from the connectionSource passed in, so
            // seeding writes into the database being created. The tables above must already exist.
            new CompanyImporter(TApplication.getAppContext())
                    .importCompanies(DaoManager.
                            <Dao<TCompany, Void>, TCompany>
                                    createDao(connectionSource, TCompany.class));

            new SubjectImporter(TApplication.getAppContext())
                    .importSubjects(DaoManager.
                            <Dao<TSubject, Void>, TSubject>
                                    createDao(connectionSource, TSubject.class));


            // Runs last because it inserts into the TMultiPic and TSinglePic tables created above.
            new PicDao(TApplication.getAppContext()).migrateTukuCollections(connectionSource);
        } catch (SQLException e) {

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both version numbers are ignored and only the strategy history table is created.
     * TableUtils.createTable issues a plain CREATE TABLE, so if the table already exists the
     * SQLException is printed and the upgrade ends there.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            TableUtils.createTable(connectionSource, TSearchStrategyHistoryEntity.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
}
