/*
 * Builds a keyword by prefixing "modern" to the playlist id, without a leading "PL" or non-word
 * characters, and cuts it to 30 characters, e.g. "PLab-c" gives "modernabc"; null gives "modern".
 */
package com.welnonex.ashvattha.youtube;

class Upload {

    /**
     * Builds a keyword of at most 30 characters from a playlist id.
     */
    static String generateKeywordFromPlaylistId(String playListID){
        if (playListID == null){
            playListID = "";
        }
        String keyWordPrefix = "modern";
        String keyWordPostfix = playListID.indexOf("PL") == 0 ? playListID.substring(2) : playListID;
        keyWordPostfix = keyWordPostfix.replaceAll("\\W", "");
        String keywordsLong = keyWordPrefix + keyWordPostfix;
        return keywordsLong.length() > 30 ? keywordsLong.substring(0, 30) : keywordsLong;
    }
}
