/*
 * Holds one list item that Gson fills from the response's data array, matching the public fields
 * to JSON keys by name. A missing key leaves strings null and wr_id at 0.
 */
package kr.co.lanrelia.daview.api_client_strapi;

public class DataModel {
    public int wr_id;
    public String ca_name;
    public String wr_subject;
    public String wr_datetime;
    public String wr_link1;
    public String wr_name;
    public String wr_1;

    public int getWr_id() {
        return wr_id;
    }

    public String getCa_name() {
        return ca_name;
    }

    public String getWr_subject() {
        return wr_subject;
    }

    public String getWr_datetime() {
        return wr_datetime;
    }

    public String getWr_link1() {
        return wr_link1;
    }

    public String getWr_name() {
        return wr_name;
    }

    public String getWr_1() {
        return wr_1;
    }

}
