/*
 * Reply type of feed and comment votes, carrying VoteData.
 */
package com.talnotix.mars.api.model;

//Vote
public class VoteResponse extends BaseResponse2 {
    public VoteData data;
}
