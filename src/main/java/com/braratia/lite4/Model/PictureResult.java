package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * A picture of the picture list; big is the address of the large picture.
 */
public class PictureResult implements Serializable {
    private String big;

    public String getBig() {
        return big;
    }
}
