package com.lorvelia.api.entity.brackgroud;

/**
 * The owner's rating of a company (and its supervisor) for one project stage, filled in
 * by the estimate screens and sent by CompanyServiceApi.submitEstimate.
 */
public class TEstimateCom {
    /**
     * The project (yid).
     */
    public String productId;
    public String comId;
    /**
     * Overall level: 1 good, 2 middle, 3 bad; 0 not chosen.
     */
    public int comLevel;
    public String ServiceScore;
    public String designScore;
    public String estimateContent;
    public String progress;
    /**
     * The earlier comment when this one is added to it.
     */
    public String plId;
    /**
     * Supervisor level, 1 to 3; 0 not chosen.
     */
    public int jlLevel;
    /**
     * "1" recommends the supervisor, "0" does not.
     */
    public String jlRecommend;
    public String jlContext;
}
