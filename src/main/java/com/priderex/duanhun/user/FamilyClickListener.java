package com.priderex.duanhun.user;

/**
 * A tap on the family card of a profile.
 */
public interface FamilyClickListener {

    void onFamilyHomeOrBack(String familyId);
}
