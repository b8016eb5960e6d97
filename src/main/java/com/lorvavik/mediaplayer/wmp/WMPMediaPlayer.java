/*
 * Media player backend that drives a remote player through the connection of the currently
 * selected server. Most actions send a "wmp/command/..." request and then call
 * MPUpdateTask.notifyDataSetChanged. update polls "wmp/status", and WMPStatusHandler writes the
 * result into the shared status object. update also records the current media URL and playlist
 * index. updateFront compares those values with the ones it handled last time, and reloads the
 * cover image or playlist selection only when they changed. The playlist and extra buttons are
 * created on first use. Offline, update only advances the progress locally.
 */
package com.lorvavik.mediaplayer.wmp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Xml;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPUpdateTask;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.icon.BitmapIcon;
import com.lorvavik.mediaplayer.icon.FullScreenBitmapIcon;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WMPMediaPlayer extends AbstractMediaPlayer {
    /**
     * Built on the first getExtraButtons call and reused afterwards, so labels come from the first
     * context passed in.
     */
    List<AbstractIcon> extra;
    private WMPPlaylist playlist;
    /**
     * CURRENT_* are written by a successful update and OLD_* by updateFront; a difference between
     * a pair triggers a refresh.
     */
    private String CURRENT_URL = "";
    private String OLD_URL = "";
    private String CURRENT_INDEX = "";
    private String OLD_INDEX = "";

    public void init() {

    }

    @Override
    public void playPause() {
        getConnection().execute("wmp/command/playpause");
        // The local play state is flipped right away, so the UI changes before the next status
        // poll confirms it.
        getStatus().toggleState();
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void stop() {
        getConnection().execute("wmp/command/stop");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void next() {
        getConnection().execute("wmp/command/next");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void prev() {
        getConnection().execute("wmp/command/prev");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void setVolumeExecute(double val) {
        // For example, with a maximum of 100 and val 0.456, vol is round(45.6) = 46.
        int vol = (int) Math.round(getMaxVolume() * val);
        double current = (double) getStatus().getVolume() / getStatus().getMaxVolume();
        // Skips requests when the target is within 0.009 of the current fraction (for example
        // current 50/100 and val 0.505), except at exactly 0 or 1, so the ends can always be
        // reached.
        if ((Math.abs((current - val)) < 0.009) && (val != 1D) && (val != 0D)) {

        } else {
            // A request is sent only when the rounded volume differs from the stored one.
            if (vol != getVolume()) {
                setVolume(vol);
                getConnection().execute(String.format("wmp/command/volume?vol=%s", vol));
            }
        }
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void setProgressExecute(double val) {
        // Same skip rule as volume, with a finer threshold; with a maximum of 100000 that is moves
        // of under 14 units.
        double current = (double) getStatus().getProgress() / getStatus().getMax();
        if (Math.abs(current - val) < 0.00014 && (val != 1D) && (val != 0D)) {
        } else {
            // The local position is truncated while the seek request is rounded; for a maximum of
            // 1000 and val 0.4567 these are 456 and 457.
            getStatus().setProgress((int) (getMax() * val));
            getStatus().notifyProgressedChaned();
            getConnection().execute(String.format("wmp/command/seek?pos=%s", Math.round(getMax() * val)));
        }
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public AbstractConnection getConnection() {
        // The current server is looked up on every call, so a server switch takes effect on the
        // next command.
        return ServerUtil.getCurrent(getContext()).getConnection(getContext());
    }

    @Override
    public boolean update(boolean online) {
        if (online) {
            InputStream is = null;
            WMPStatusHandler statusHandler = new WMPStatusHandler(getStatus());
            try {
                is = getConnection().getStream("wmp/status");
                // The handler fills the shared status while parsing; the URL and index below are
                // copied only if parsing did not throw.
                Xml.parse(is, Xml.Encoding.UTF_8, statusHandler);
                CURRENT_URL = statusHandler.CURRENT_URL;
                CURRENT_INDEX = statusHandler.CURRENT_INDEX;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when fetching or parsing failed, which reports the poll as
            // unsuccessful.
            return false;
        }
        // Offline, the position is advanced locally and the poll still counts as successful.
        increaseProgress();
        return true;
    }

    @Override
    public void updateFront(Context context) {
        // Notifies status listeners first, then refreshes only what actually changed since the
        // last call.
        getStatus().updateMediaChanged();
        if (!OLD_URL.equals(CURRENT_URL)) {
            OLD_URL = CURRENT_URL;
            // OLD_URL is set before loading, so the same URL is not loaded again on later calls.
            updateImage(getImageUrl(context), context);
        }
        // TextUtils.equals treats two nulls as equal, so a null index does not cause a refresh on
        // every call.
        if (!TextUtils.equals(CURRENT_INDEX, OLD_INDEX)) {
            getPlaylist().setSelected(context, CURRENT_INDEX);
            getPlaylist().notifyDataSetChanged();
            OLD_INDEX = CURRENT_INDEX;
        }
    }

    @Override
    public String getImageUrl(Context context) {
        getConnection();
        // Pictures come over HTTP from a Wi-Fi server; a Bluetooth server gives none.
        if (!(ServerUtil.getCurrent(context) instanceof WifiServer)) {
            return null;
        }
        WifiServer wifi = (WifiServer) ServerUtil.getCurrent(context);
        String s;
        try {
            // The picture URL carries the server user and password as userinfo, the port parsed
            // from getTcp, and the URL-encoded current title as id.
            s = String.format("http://%s:%s@%s:%d/wmp/status/pic?id=%s", wifi.getUser(), wifi.getPassword(), wifi.getAddress(), Integer.valueOf(wifi.getTcp()), URLEncoder.encode(getStatus().getTitle(), "UTF-8").toString());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so in practice this branch with a random id from
            // 0 to 999 is never used.
            s = "http://" + wifi.getUser() + ":" + wifi.getPassword() + "@" + wifi.getAddress() + ":" + wifi.getTcp() + "/wmp/status/pic?id=" + (int) (1000d * Math.random());
        }
        return s;
    }

    @Override
    public WMPPlaylist getPlaylist() {
        if (playlist == null) {
            // The playlist keeps a reference back to this player.
            playlist = new WMPPlaylist(this);
        }
        return playlist;
    }

    @Override
    public List<AbstractIcon> getExtraButtons(Context context) {
        if (extra == null) {
            extra = new ArrayList<AbstractIcon>();
            extra.add(new FullScreenBitmapIcon(context.getString(R.string.fullscreen), MPCommand.COMMAND_FULLSCREEN));
            extra.add(new BitmapIcon(context.getString(R.string.jump_back), R.drawable.ic_action_remote_jump_back, MPCommand.COMMAND_JUMP_BACK));
            extra.add(new BitmapIcon(context.getString(R.string.jump_fwd), R.drawable.ic_action_remote_jump_fwd, MPCommand.COMMAND_JUMP_FWD));
            extra.add(new BitmapIcon(context.getString(R.string.audio), R.drawable.ic_action_remote_audio, MPCommand.COMMAND_AUDIO));
            extra.add(new BitmapIcon(context.getString(R.string.repeat), R.drawable.ic_action_remote_repeat, MPCommand.COMMAND_REPEAT));
            extra.add(new BitmapIcon(context.getString(R.string.shuffle), R.drawable.ic_action_remote_shuffle, MPCommand.COMMAND_SHUFFLE));
        }

        return extra;
    }

    @Override
    public void execute(Context context, MPCommand cmd) {

    }

    @Override
    public void toggleFullscreen() {
        getConnection().execute("wmp/command/fullscreen");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void toggleSubtitle() {

    }

    @Override
    public void shuffle() {
        getConnection().execute("wmp/command/shuffle");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void repeat() {
        getConnection().execute("wmp/command/repeat");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void toggleRatio() {

    }

    @Override
    public void toggleAudio() {
        getConnection().execute("wmp/command/audio");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public boolean isConnected(Context context) {
        return getConnection().isConnected(context);
    }

    @Override
    public void pause() {
        playPause();
    }

    @Override
    public void play() {
        playPause();
    }

    @Override
    public void mute(boolean mute) {
        // The flag is not used; the same mute request is sent every time.
        getConnection().execute("wmp/command/mute");
        MPUpdateTask.notifyDataSetChanged();
    }

    @Override
    public void random(Context context) {
        if (getPlaylist().getCount() != 0) {
            int size = getPlaylist().getCount();
            // The index lies in 0..size-1, for example size 5 with Math.random() 0.999 gives 4;
            // the two checks below clamp it to that range.
            int random = (int) (Math.random() * size);
            if (random >= size) {
                random = size - 1;
            }

            if (random < 0) {
                random = 0;
            }
            // Plays the chosen entry as if it had been tapped, with no view or list passed.
            getPlaylist().onItemClick(context, null, null, getPlaylist().getItem(random));
            MPUpdateTask.notifyDataSetChanged();
        }
    }

    @Override
    public void extra(int which) {

    }

    /**
     * Arrow and click commands map to DVD navigation paths, and COMMAND_LONG selects a DVD menu
     * action by which.
     */
    public void dvd(MPCommand cmd, int which) {
        if (cmd == MPCommand.COMMAND_DVD_UP)
            getConnection().execute("wmp/dvd/up");
        else if (cmd == MPCommand.COMMAND_DVD_DOWN)
            getConnection().execute("wmp/dvd/down");
        else if (cmd == MPCommand.COMMAND_DVD_LEFT)
            getConnection().execute("wmp/dvd/left");
        else if (cmd == MPCommand.COMMAND_DVD_RIGHT)
            getConnection().execute("wmp/dvd/right");
        else if (cmd == MPCommand.COMMAND_DVD_CLICK)
            getConnection().execute("wmp/dvd/ok");
        else if (cmd == MPCommand.COMMAND_LONG) {
            // which 0 to 4 map to open, top, title, back and resume; any other value sends
            // nothing.
            switch (which) {
                case 0:
                    getConnection().execute("wmp/dvd/open");
                    break;
                case 1:
                    getConnection().execute("wmp/dvd/top");
                    break;
                case 2:
                    getConnection().execute("wmp/dvd/title");
                    break;
                case 3:
                    getConnection().execute("wmp/dvd/back");
                    break;
                case 4:
                    getConnection().execute("wmp/dvd/resume");
                    break;
            }
        }
    }

    @Override
    public Intent getShareIntent() {
        return null;
    }
}
