package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.bean.ShareParams;

import java.io.File;
import java.util.List;

/**
 * Host stand-in (the aggregator that loads channel plug-ins isn't served here):  the share interface a channel
 * plug-in extends.
 */
public class IShare {
    public boolean isSupportMethod(String method) {
        return false;
    }

    public void share(ShareParams shareParams) {
    }

    public void shareText(String text, String title) {
    }

    public void sharePicture(File file, String title) {
    }

    public void shareVideo(File file, String title) {
    }

    public void shareAudio(File file, String title) {
    }

    public void sharePictureList(List<File> files, String title) {
    }

    public void shareVideoList(List<File> files, String title) {
    }

    public void shareAudioList(List<File> files, String title) {
    }
}
