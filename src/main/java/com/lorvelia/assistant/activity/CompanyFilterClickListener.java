/*
 * Selects the search screen's company kind by handing WdFilterClickListener the typeCompany field
 * and the label 公司.
 */
package com.lorvelia.assistant.activity;

/**
 * The search screen's "companies" kind.
 */
class CompanyFilterClickListener extends WdFilterClickListener {

    CompanyFilterClickListener(SerchIndexActivity activity) {
        super(activity, activity.typeCompany, "公司");
    }
}
