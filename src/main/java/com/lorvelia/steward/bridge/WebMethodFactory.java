/*
 * Maps the integer type a page sends to a JsAction, creating each action on first request and
 * caching it in a SparseArray so later requests reuse one instance.
 */
package com.lorvelia.steward.bridge;

import android.util.SparseArray;

import com.lorvelia.steward.bridge.actions.AlertAction;
import com.lorvelia.steward.bridge.actions.CompanyDetailAction;
import com.lorvelia.steward.bridge.actions.KnowledgeAction;
import com.lorvelia.steward.bridge.actions.PicDetailAction;
import com.lorvelia.steward.bridge.actions.SubjectAction;

public class WebMethodFactory {

    private SparseArray<JsAction> actions = new SparseArray<JsAction>();
    
	public JsAction getAction(int type) {
        JsAction action = actions.get(type);
        // Types with no case yield null and are not cached, so createAction runs again on every
        // such request.
        if(action==null) {
            action = createAction(type);
            if(action!=null) {
                actions.put(type, action);
            }
        }
        return action;
    }

    // maps the "type" sent by the page to its action
    private JsAction createAction(int type) {
		JsAction action = null;
		// Known types are 2, 3, 11, 12 and 13; any other value leaves action null.
		switch (type) {
		case 2:
			action = new AlertAction();
			break;
        case 3:
            action = new SubjectAction();
            break;
        case 11:
            action = new PicDetailAction();
            break;
        case 12:
            action = new CompanyDetailAction();
            break;
        case 13:
        	action = new KnowledgeAction();
            break;
        }
		return action;
	}
	
}
