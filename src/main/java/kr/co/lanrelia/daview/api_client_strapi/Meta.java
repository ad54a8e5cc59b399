package kr.co.lanrelia.daview.api_client_strapi;

/** The response's meta object; Gson fills totalPageCount from the same-named JSON key. */
public class Meta {
    /**
     * Stays 0 if the JSON has no totalPageCount key.
     */
    private int totalPageCount;

    public int getTotalPageCount() {
        return totalPageCount;
    }
}
