package com.lorvelia.api.entity.company;

/**
 * The case block of the company detail. No caller reads its fields.
 */
public class TCompanyDetailCase {
}
