/*
 * Generic page of results holding offset, limit, a count and the items of type T.
 */
package com.talnotix.mars.api.model;

import java.util.List;

public class PageResult<T> {

    public int offset;

    public int limit;

    public int count;

    public List<T> items;
}
