/*
 * Opens a company's page the way the company list does, with an id and a preformatted distance,
 * and follows its rows to the introduction, business registration and star-level screens, each of
 * which Flow.next hands back. detail() waits for the company name and for the count in the case
 * title, so the company info and its case list have both loaded before any test reads them. A
 * second test opens a collected case directly from a case object parsed by Gson, then checks its
 * info line, designer and picture count.
 */
package com.lorvelia.steward.ui.company;

import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.row;
import static com.lorvelia.testing.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.TListView;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CompanyDetailTest extends BackendTest {

    /** A company's page as the company list opens it. */
    static TFindCompanyDetailActivity detail(String companyId, String distance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFindCompanyDetailActivity.class)
                .putExtra("companyId", companyId).putExtra("distance", distance);
        TFindCompanyDetailActivity detail = Robolectric.buildActivity(TFindCompanyDetailActivity.class, intent).setup().get();
        // The case title gains its "（n）" suffix only once the case list has loaded, so waiting on
        // the name alone would let the case assertions race that load.
        Backend.await(() -> text(detail, R.id.txt_company_name).length() > 0 && text(detail, R.id.txt_case_title).contains("（"));
        return detail;
    }

    @Test
    public void aCompanysPageLeadsToItsIntroductionRegistrationAndStarLevels() {
        TFindCompanyDetailActivity detail = detail("101", "0.7km");
        assertEquals("深圳美居装饰工程有限公司", text(detail, R.id.txt_company_name));
        // The distance is shown exactly as passed in the extra.
        assertEquals("0.7km", text(detail, R.id.txt_distance));
        assertEquals("资质证书2张", text(detail, R.id.txt_certificate));
        assertEquals("装修案例（2）", text(detail, R.id.txt_case_title));
        TListView cases = (TListView) detail.findViewById(R.id.case_listview);
        // Row 0's content joins price, area, layout and style with slashes.
        assertEquals("8万/60㎡/二居/现代简约", row(cases.getAdapter(), 0, R.id.txt_case_content));

        detail.findViewById(R.id.introduce_linearlayout).performClick();
        TFindCompanyIntroduceActivity introduce = next(detail);
        StickyListHeadersListView facts = (StickyListHeadersListView) introduce.findViewById(R.id.introduce_listview);
        // The introduction loads after the screen opens, so its count is awaited before it is
        // checked.
        Backend.await(() -> facts.getAdapter().getCount() > 0);
        // the introduction, a row a fact and a row a service, each once
        assertEquals(1 + 9 + 4, facts.getAdapter().getCount());
        // Rows are read from the wrapped list's adapter, where row 0 is the introduction and row 1
        // is the first fact.
        assertEquals("公司规模", row(facts.getWrappedList().getAdapter(), 1, R.id.txt_title));
        assertEquals("120人", row(facts.getWrappedList().getAdapter(), 1, R.id.txt_content));

        detail.findViewById(R.id.row_register).performClick();
        TFindCompanyRegisterActivity register = next(detail);
        Backend.await(() -> text(register, R.id.txt_reg_no).equals("440301010003123"));
        assertEquals("陈立", text(register, R.id.txt_reg_legal_person));

        detail.findViewById(R.id.row_star).performClick();
        TFindCompanyStarActivity stars = next(detail);
        ListView levels = (ListView) stars.findViewById(R.id.star_listview);
        // Index 9 is the tenth level, and its score range ends at 99999.
        assertEquals("10级", row(levels.getAdapter(), 9, R.id.txt_level));
        assertEquals("1501-99999", row(levels.getAdapter(), 9, R.id.txt_score));
    }

    @Test
    public void aCollectedCaseShowsItsFactsAndPictures() {
        // Gson accepts the single quotes and unquoted keys because fromJson reads in lenient mode,
        // and only the id and name are set.
        TCompanyCase collected = new Gson().fromJson("{cid:'5002',cname:'翠苑83㎡中式'}", TCompanyCase.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFindCompanyCaseDetailActivity.class)
                .putExtra("cid", "5002").putExtra("case", collected);
        TFindCompanyCaseDetailActivity detail = Robolectric.buildActivity(TFindCompanyCaseDetailActivity.class, intent).setup().get();
        Backend.await(() -> text(detail, R.id.txt_case_designer).length() > 0);
        // The info line joins layout, style, area and price with " | ", which is a different order
        // from the case list row.
        assertEquals("三居 | 中式 | 83㎡ | 13万", text(detail, R.id.txt_case_info));
        assertEquals("设计师：陈默", text(detail, R.id.txt_case_designer));
        // Each picture of the case becomes one child of the image row, three here.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.linear_case_images)).getChildCount());
    }
}
