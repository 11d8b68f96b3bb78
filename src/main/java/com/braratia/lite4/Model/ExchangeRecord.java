package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One exchange (cash-out) record.
 */
public class ExchangeRecord implements Serializable {
    private String username;
    private String bank_code;
    private String card_no;
    private String total_amount;
    private String status;
    private String create_time;
    private String comment;
    private String type;

    public String getUsername() {
        return username;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComment() {
        return comment;
    }

    public String getType() {
        return type;
    }
}
