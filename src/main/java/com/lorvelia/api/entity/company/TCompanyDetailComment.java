package com.lorvelia.api.entity.company;

/**
 * The comment block of the company detail. No caller reads its fields.
 */
public class TCompanyDetailComment {
}
