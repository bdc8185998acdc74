/*
 * Single-method callback that hands an IMediaService to the implementer.
 */
package com.elterio.zhiai.Service;

import com.elterio.zhiai.aidl.IMediaService;

public interface IOnServiceConnectComplete
{
    public void onServiceConnectComplete(IMediaService service);
}
