/*
 * Reply type carrying RankData. It is also the GET reply type of blockings and of user search.
 */
package com.talnotix.mars.api.model;

//Rank
public class RankResponse extends BaseResponse2 {
    public RankData data;
}
