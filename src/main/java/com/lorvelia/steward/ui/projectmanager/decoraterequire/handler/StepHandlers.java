package com.lorvelia.steward.ui.projectmanager.decoraterequire.handler;

import android.app.Activity;
import android.content.Context;

import com.lorvelia.steward.ui.estimate.TMyEstimateActivity;
import com.lorvelia.steward.ui.projectmanager.TAgreeRemitActivity;
import com.lorvelia.steward.ui.projectmanager.TCompanySelect;
import com.lorvelia.steward.ui.projectmanager.TDisagreeRemitActivity;
import com.lorvelia.steward.ui.projectmanager.TPayAccountActivity;
import com.lorvelia.steward.ui.projectmanager.TProtectRightActivity;
import com.lorvelia.steward.ui.projectmanager.TSupervisorActivity;
import com.lorvelia.steward.ui.projectmanager.TSurpriseCheckActivity;
import com.lorvelia.steward.ui.projectmanager.TVerifyRemitActivity;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.DecorateHandlerRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The steps of the requirement page, one handler each. The page names the step by its type and
 * sends the project ("yid"), the stage ("gcjd") and what else the step needs. The context is the
 * requirement page itself; steps that report back start for REQUEST_CODE, and the page reloads on
 * their RESULT_OK.
 */
public final class StepHandlers {

    /**
     * The request code of the step screens; the requirement page reloads when one returns
     * RESULT_OK under it.
     */
    public static final int REQUEST_CODE = 2001;

    public static final String COMPANY = "company";
    public static final String SUPERVISOR = "supervisor";
    public static final String SURPRISE_CHECK = "surpriseCheck";
    public static final String AGREE_REMIT = "agreeRemit";
    public static final String DISAGREE_REMIT = "disagreeRemit";
    public static final String VERIFY_REMIT = "verifyRemit";
    public static final String PAY_ACCOUNT = "payAccount";
    public static final String PROTECT_RIGHT = "protectRight";
    public static final String ESTIMATE = "estimate";

    private StepHandlers() {
    }

    /**
     * Puts every step's handler into the registry.
     */
    public static void registerAll(DecorateHandlerRegistry registry) {
        registry.register(COMPANY, new CompanyHandler());
        registry.register(SUPERVISOR, new SupervisorHandler());
        registry.register(SURPRISE_CHECK, new SurpriseCheckHandler());
        registry.register(AGREE_REMIT, new AgreeRemitHandler());
        registry.register(DISAGREE_REMIT, new DisagreeRemitHandler());
        registry.register(VERIFY_REMIT, new VerifyRemitHandler());
        registry.register(PAY_ACCOUNT, new PayAccountHandler());
        registry.register(PROTECT_RIGHT, new ProtectRightHandler());
        registry.register(ESTIMATE, new EstimateHandler());
    }

    /**
     * Choose the signed company: the company list, then its signing or "no company" screens.
     */
    public static class CompanyHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            TCompanySelect.start(context, json.getString("yid"), json.optString("isFallCity", "0"), REQUEST_CODE);
        }
    }

    /**
     * Book the supervisor's visit of a stage.
     */
    public static class SupervisorHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            TSupervisorActivity.startActivity((Activity) context, json.getString("yid"), json.getString("gcjd"),
                    json.optInt("fromType", 0), REQUEST_CODE);
        }
    }

    /**
     * Book a surprise check of the site.
     */
    public static class SurpriseCheckHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            TSurpriseCheckActivity.startActivity((Activity) context, json.getString("yid"), json.optString("gcjd", "9"), REQUEST_CODE);
        }
    }

    /**
     * Agree to pay a stage (zid is the payment's project id on the server).
     */
    public static class AgreeRemitHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            String yid = json.getString("yid");
            TAgreeRemitActivity.startActivity((Activity) context, yid, json.optString("zid", yid), json.getString("gcjd"),
                    json.optInt("fromType", 0), REQUEST_CODE);
        }
    }

    /**
     * Refuse to pay a stage, with photos and a reason.
     */
    public static class DisagreeRemitHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            TDisagreeRemitActivity.startActivity((Activity) context, json.getString("yid"), json.getString("gcjd"), REQUEST_CODE);
        }
    }

    /**
     * Ask the escrow to verify a remittance the owner made.
     */
    public static class VerifyRemitHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            TVerifyRemitActivity.startActivity((Activity) context, json.getString("yid"), json.optInt("fromType", 0), REQUEST_CODE);
        }
    }

    /**
     * The escrow's payee accounts.
     */
    public static class PayAccountHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) {
            TPayAccountActivity.startActivity(context);
        }
    }

    /**
     * Complain about the company at a stage.
     */
    public static class ProtectRightHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            TProtectRightActivity.startActivity(context, json.getString("yid"), json.getString("gcjd"));
        }
    }

    /**
     * The owner's appraisals of the company, stage by stage.
     */
    public static class EstimateHandler implements DecorateHandler {
        @Override
        public void handle(Context context, String type, JSONObject json) throws JSONException {
            TMyEstimateActivity.start(context, json.getString("yid"), json.optInt("fromType", 0), REQUEST_CODE);
        }
    }
}
