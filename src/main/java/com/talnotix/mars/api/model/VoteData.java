/*
 * Holds a vote value and a vote count returned after voting.
 */
package com.talnotix.mars.api.model;

public class VoteData {
    public int vote;
    public int vote_c;
}
