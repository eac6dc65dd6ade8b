/*
 * Receives the result of the restarted startPreview2 during a change of definition. On success it
 * applies the outer PreviewListener's mute setting. Either way it passes the message on, then
 * clears ischangePreviewing2.
 */
package com.dormelin.ppsplayer;

class PreviewListenerInner implements CameraPlayerListener
{
    final PreviewListener outer;

    PreviewListenerInner(PreviewListener out)
    {
        outer = out;
    }

    @Override
    public void PPFailureError(final String msg)
    {
        outer.listener.PPFailureError(msg);
        outer.player.ischangePreviewing2 = false;
    }

    @Override
    public void PPSuccessHandler(final String msg)
    {
        outer.player.enableMute(outer.mute, 0);
        outer.listener.PPSuccessHandler(msg);
        outer.player.ischangePreviewing2 = false;
    }
}
