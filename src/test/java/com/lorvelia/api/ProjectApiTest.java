/*
 * Signs in owner 1002, submits a bidding application and checks that it heads that owner's project
 * list. The token taken from the user detail goes into TokenHolder before submitBidding and
 * listProjects run. The yid returned by the application must equal the first project's id.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.entity.project.TProject;
import com.lorvelia.api.entity.service.TApplyResult;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import java.util.List;

import org.junit.Test;

public class ProjectApiTest extends BackendTest {

    @Test
    public void anApplicationIsAmongTheSignedInOwnersProjects() {
        Reply<TUserLogin> login = new Reply<>();
        UserApi.loginOwner("e99a18c428cb38d5f260853678922e03", "13900139000", login); // md5("abc123")
        login.data();
        Reply<TUser> user = new Reply<>();
        UserApi.getUserDetail("1002", user);
        // Sets the token that the following calls run under, so the project list read below is
        // this owner's.
        TokenHolder.setToken(user.data().getToken());

        Reply<TApplyResult> applied = new Reply<>();
        new AppointmentApi().submitBidding("1002", "李女士", "13711112222", "95", "10-20万", "深圳", 1, "app", "1", "", "", applied);
        assertEquals(1, applied.data().getStatu());

        Reply<List<TProject>> projects = new Reply<>();
        new ProjectApi().listProjects(projects);
        assertEquals(2, projects.data().size());
        // yid arrives as a string and is parsed to compare with the numeric project id; the new
        // application is the first of two projects, and its area of 95 comes from the "95"
        // argument above.
        assertEquals(Long.parseLong(applied.data().getYid()), projects.data().get(0).getProjectID());
        assertEquals(95, projects.data().get(0).getArea());
    }
}
