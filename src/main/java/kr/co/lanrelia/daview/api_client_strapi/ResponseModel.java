/*
 * Gson fills data and meta from the response keys of those names, and either stays null if its key
 * is absent.
 */
package kr.co.lanrelia.daview.api_client_strapi;

import java.util.List;

public class ResponseModel {
    private List<DataModel> data;
    private Meta meta;

    public List<DataModel> getData() {
        return data;
    }

    public void setData(List<DataModel> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
