package com.cyvonix.thankyoumessage;

/**
 * One message of a list, with its favorite flag ("0" or "1") when the list knows it.
 */
public class Msg_Item {
    /**
     * The text is HTML; the list renders it with Html.fromHtml.
     */
    private final String msg_desc;
    private String msg_fav;

    /**
     * Leaves msg_fav null.
     */
    public Msg_Item(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public Msg_Item(String msg_desc, String msg_fav) {
        this.msg_desc = msg_desc;
        this.msg_fav = msg_fav;
    }

    public String getMsg_desc() {
        return msg_desc;
    }
}
