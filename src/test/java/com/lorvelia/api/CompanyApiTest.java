/*
 * Tests CompanyApi paging and lookup against the test backend. The list test asks for page 2 of
 * size 3 among the companies in 深圳, sorted by views. It checks the city's total row count, the
 * three ids in order, and a distance string computed from the given coordinates. The detail test
 * expects an unknown id to fail with error code 404.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.api.entity.company.TCompanyDetail;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import java.util.List;

import org.junit.Test;

public class CompanyApiTest extends BackendTest {

    @Test
    public void secondPageOfACitysCompaniesByViewsHasTheNextThreeAndTheCityTotal() {
        Reply<List<TCompany>> reply = new Reply<>();
        // Page 2 of size 3 covers rows 4 to 6 of the city's 8 companies in view order, which is
        // why the ids are 104, 103 and 108 rather than sorted by id.
        new CompanyApi().getCompanyList("", true, 2, 3, "深圳", 0, "113.93", "22.54", 6, reply);

        TDataResult<List<TCompany>> page = reply.result();
        assertEquals(8, page.getAllRows());
        assertEquals("104", page.getData().get(0).getId());
        assertEquals("103", page.getData().get(1).getId());
        assertEquals("108", page.getData().get(2).getId());
        assertEquals("5.1km", page.getData().get(0).getDistance());
    }

    @Test
    public void anUnknownCompanyIsNoData() {
        Reply<TCompanyDetail> reply = new Reply<>();
        new CompanyApi().getCompanyDetail("", "999", reply);

        // An unknown company comes back through failure() with error code 404 rather than as empty
        // data.
        assertEquals(404, reply.failure().errorResult.getErrorCode());
    }
}
