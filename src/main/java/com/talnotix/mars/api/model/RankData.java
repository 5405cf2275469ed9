/*
 * Holds a page of user profiles, plus the self_reputation and self_rank values.
 */
package com.talnotix.mars.api.model;

public class RankData {
    public PageResult<UserProfile> users;
    public int self_reputation;
    public int self_rank;
}
