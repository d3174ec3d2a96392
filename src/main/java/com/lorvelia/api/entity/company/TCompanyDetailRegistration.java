package com.lorvelia.api.entity.company;

/**
 * The registration block of the company detail. No caller reads its fields.
 */
public class TCompanyDetailRegistration {
}
