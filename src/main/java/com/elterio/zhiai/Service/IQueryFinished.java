/*
 * Single-method callback that hands a list of list_zhibo entries to the implementer.
 */
package com.elterio.zhiai.Service;

import com.elterio.zhiai.model.list_zhibo;

import java.util.List;

public interface IQueryFinished
{
    public void onFinished(List<list_zhibo> musicList);
}
