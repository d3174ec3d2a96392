package com.lorvelia.bean;

/**
 * The answer summary that the question-detail page keeps beside its answers.
 */
public class AnswerSummary {

}
