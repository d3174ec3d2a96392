package com.lorvelia.db;

import android.content.Context;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.Question;
import com.lorvelia.util.DataLoader;

import java.util.List;

/**
 * The questions collected on the device. They are kept whole, as the collection list shows them
 * without asking the server; the steward collections keep only ids.
 */
public class CollectDao {

    /**
     * The mark of a collected question.
     */
    private static final String COLLECTED = "0";

    private final Context context;

    public CollectDao(Context context) {
        this.context = context;
    }

    /**
     * Collects the question for the signed-in user; the id of the new row, or -1 when it is
     * already collected.
     */
    public long insert(Question question) {
        return DataLoader.keep(FavoriteDao.TYPE_QUESTION, question, context, COLLECTED, To8toApplication.uid);
    }

    /**
     * Every collected question, whoever collected it.
     */
    @SuppressWarnings("unchecked")
    public List<Question> getAll() {
        return (List<Question>) DataLoader.query(FavoriteDao.TYPE_QUESTION, context, "", COLLECTED);
    }
}
