/*
 * Follows a diary comment end to end. Listing comments for diary 2201 first fails with 404.
 * addComment then posts a comment from user 1003 on owner 1001's diary, and the same listing
 * returns it as the single row. Finally, owner 1001's message list counts 3, since backend state
 * persists across calls within the test.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.entity.list.TAllComment;
import com.lorvelia.api.entity.list.TComment;
import com.lorvelia.api.entity.locale.TLocaleCommentParameter;
import com.lorvelia.api.entity.user.TNewMessage;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import java.util.List;

import org.junit.Test;

public class LiveApiTest extends BackendTest {

    @Test
    public void aCommentOnADiaryIsListedWithItAndTellsTheOwner() {
        Reply<List<TAllComment>> none = new Reply<>();
        new LiveProductApi().listComments("2", "0", "2201", null, 1, 10, none);
        assertEquals(404, none.failure().errorResult.getErrorCode());

        TLocaleCommentParameter comment = new TLocaleCommentParameter();
        comment.localeId = "2101";
        comment.diaryId = "2201";
        comment.ownerId = "1001";
        comment.user_id = "1003";
        comment.tgt_type = "2";
        comment.content = "预算清单能分享一下吗？";
        // The product, parent and reference fields are set to empty strings through chained
        // assignment rather than being left null.
        comment.productId = comment.parent_comment_id = comment.parent_comment_user_id = "";
        comment.ref_comment_id = comment.ref_comment_user_id = "";
        Reply<TComment> added = new Reply<>();
        new LiveApi().addComment(comment, added);
        // The returned comment carries the commenter's display name, looked up from user_id 1003.
        assertEquals("王强", added.data().getCommentUserName());

        Reply<List<TAllComment>> listed = new Reply<>();
        new LiveProductApi().listComments("2", "0", "2201", null, 1, 10, listed);
        TDataResult<List<TAllComment>> comments = listed.result();
        assertEquals(1, comments.getAllRows());
        assertEquals("预算清单能分享一下吗？", comments.getData().get(0).getComment().getContent());

        Reply<List<TNewMessage>> messages = new Reply<>();
        UserApi.getMessages("1001", 1, messages);
        // Three is the owner's message total after the comment, including any messages the backend
        // already held for 1001.
        assertEquals(3, messages.result().getAllRows());
    }
}
