package com.elterio.zhiai.activity;

/**
 * Shared by the player (MusicControl), the play service and the floating window.
 */
public interface IConstants
{
}
